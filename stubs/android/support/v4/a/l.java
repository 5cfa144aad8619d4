package android.support.v4.a;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/** Adapter: obfuscated DialogFragment onto support-v4 DialogFragment. */
public class l extends DialogFragment {
    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }

    public void a() {
        dismiss();
    }

    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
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

    public m m() {
        return (m) getParentFragment();
    }

    public boolean p() {
        return isResumed();
    }
}
