package com.lorrono.comics;

/**
 * Hosts MyProfileFragment with the intent's extras as arguments.
 */
public class UserActivity extends FragmentHostActivity {

    public UserActivity() {
        super("user");
    }

    public void goBack() {
        finish();
    }

    @Override
    protected android.support.v4.app.Fragment createFragment() {
        return withExtras(new MyProfileFragment());
    }
}
