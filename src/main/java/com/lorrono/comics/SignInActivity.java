/*
 * Screen wrapper around the sign-in form. closeActivity leaves with the default canceled result,
 * while onSignedIn sets RESULT_OK so the launching screen can tell that sign-in completed.
 */
package com.lorrono.comics;

import android.os.Bundle;

/**
 * Hosts SignInFragment, which shows its back button because "fromActivity" is set.
 */
public class SignInActivity extends FragmentHostActivity {

    public SignInActivity() {
        super("sign_in");
    }

    public void closeActivity() {
        finish();
    }

    public void onSignedIn() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected android.support.v4.app.Fragment createFragment() {
        // The intent extras are not forwarded here; the fragment's only argument is the
        // fromActivity flag.
        Bundle args = new Bundle();
        args.putBoolean("fromActivity", true);
        SignInFragment fragment = new SignInFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
