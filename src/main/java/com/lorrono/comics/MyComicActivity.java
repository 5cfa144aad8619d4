package com.lorrono.comics;

/**
 * "My comics" screen: hosts MyComicTabsFragment. The "tab" extra picks the page: 0 recent,
 * 1 downloads, 2 favorites.
 */
public class MyComicActivity extends FragmentHostActivity {

    public MyComicActivity() {
        super("my_comic");
    }

    public void closeActivity() {
        finish();
    }

    @Override
    protected android.support.v4.app.Fragment createFragment() {
        return withExtras(new MyComicTabsFragment());
    }
}
