package com.lorrono.comics;

/**
 * Hosts MessageTabFragment; extra tab 0 shows replies, 1 my topics.
 */
public class MyMessageActivity extends FragmentHostActivity {

    public MyMessageActivity() {
        super("messages");
    }

    public void goBack() {
        finish();
    }

    @Override
    protected android.support.v4.app.Fragment createFragment() {
        return withExtras(new MessageTabFragment());
    }
}
