package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/** Adapter: obfuscated PagerAdapter onto support-v4 PagerAdapter; real methods call the obfuscated ones. */
public abstract class aq extends PagerAdapter {
    public abstract int b();

    @Override
    public int getCount() {
        return b();
    }

    public abstract boolean a(View view, Object object);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }

    public Object a(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    public void a(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    public int a(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getItemPosition(Object object) {
        return a(object);
    }

    public void a(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        a(container);
    }

    public void b(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        b(container);
    }
}
