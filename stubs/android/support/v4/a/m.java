package android.support.v4.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Adapter: obfuscated Fragment onto support-v4 Fragment; real callbacks call the obfuscated ones. */
public class m extends Fragment {
    public static m a(Context context, String fname, Bundle args) {
        return (m) instantiate(context, fname, args);
    }

    public void a(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Activity activity) {
        a(activity);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public void d(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    public void d() {
        super.onStart();
    }

    @Override
    public void onStart() {
        d();
    }

    public void t() {
        super.onResume();
    }

    @Override
    public void onResume() {
        t();
    }

    public void e(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        e(outState);
    }

    public void u() {
        super.onPause();
    }

    @Override
    public void onPause() {
        u();
    }

    public void e() {
        super.onStop();
    }

    @Override
    public void onStop() {
        e();
    }

    public void f() {
        super.onDestroyView();
    }

    @Override
    public void onDestroyView() {
        f();
    }

    public void v() {
        super.onDestroy();
    }

    @Override
    public void onDestroy() {
        v();
    }

    public void a(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public Bundle h() {
        return getArguments();
    }

    public p i() {
        return (p) getActivity();
    }

    public Resources j() {
        return getResources();
    }

    public u k() {
        return new u(getFragmentManager());
    }

    public u l() {
        return new u(getChildFragmentManager());
    }

    public m m() {
        return (m) getParentFragment();
    }

    public boolean n() {
        return isAdded();
    }

    public boolean o() {
        return isDetached();
    }

    public ao r() {
        return getLoaderManager();
    }

    @Override
    public ao getLoaderManager() {
        return new ao(super.getLoaderManager());
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
