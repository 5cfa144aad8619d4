package android.support.v4.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** Adapter: obfuscated FragmentPagerAdapter onto support-v4 FragmentPagerAdapter. */
public abstract class ad extends FragmentPagerAdapter {
    public ad(FragmentManager fm) {
        super(fm);
    }

    public abstract m a(int position);

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    public abstract int b();

    @Override
    public int getCount() {
        return b();
    }

    public void c() {
        notifyDataSetChanged();
    }
}
