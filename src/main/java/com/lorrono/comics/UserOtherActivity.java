package com.lorrono.comics;

/**
 * Hosts OtherProfileFragment; extras type (1) and user become its arguments.
 */
public class UserOtherActivity extends FragmentHostActivity {

    public UserOtherActivity() {
        super("user_other");
    }

    public void goBack() {
        finish();
    }

    @Override
    protected android.support.v4.app.Fragment createFragment() {
        return withExtras(new OtherProfileFragment());
    }
}
