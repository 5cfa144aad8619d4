package com.lorrono.comics;

import android.os.Bundle;
import android.support.v4.a.p;

import com.umeng.analytics.MobclickAgent;

/**
 * Hosts SignInFragment, which shows its back button because "fromActivity" is set.
 */
public class SignInActivity extends p {

    public void closeActivity() {
        finish();
    }

    public void onSignedIn() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903049);
        Bundle args = new Bundle();
        args.putBoolean("fromActivity", true);
        SignInFragment fragment = new SignInFragment();
        fragment.g(args);
        f().a().b(2131361867, fragment, "sign_in").b();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
