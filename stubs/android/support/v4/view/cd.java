package android.support.v4.view;

/** Adapter: obfuscated ViewPager.OnPageChangeListener; the real callbacks call the obfuscated ones. */
public interface cd extends ViewPager.OnPageChangeListener {
    void a(int position, float positionOffset, int positionOffsetPixels);

    void a_(int position);

    void b_(int state);

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        a(position, positionOffset, positionOffsetPixels);
    }

    @Override
    default void onPageSelected(int position) {
        a_(position);
    }

    @Override
    default void onPageScrollStateChanged(int state) {
        b_(state);
    }
}
