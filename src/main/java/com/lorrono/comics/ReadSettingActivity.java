package com.lorrono.comics;

/**
 * Hosts the reader settings, opened from the reader's menu and the settings screen.
 */
public class ReadSettingActivity extends FragmentHostActivity {

    public ReadSettingActivity() {
        super("read setting");
    }

    public void goBack() {
        finish();
    }

    @Override
    protected android.support.v4.app.Fragment createFragment() {
        return new ReadSettingFragment();
    }
}
