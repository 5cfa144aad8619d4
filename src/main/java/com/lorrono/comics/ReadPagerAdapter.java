/*
 * Pager adapter for the page layout, where each page is a PicassoViewPager tagged with its
 * position. instantiateItem configures the page, maps the position to a picture (reversed unless
 * navigation is forward), and loads the image from local storage first and the network otherwise.
 * Returning POSITION_NONE makes each notifyDataSetChanged rebuild every page. The scroll helpers
 * find pages by tag and move their inner pagers, refusing while an update is running.
 */
package com.lorrono.comics;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.model.ReadPictureV2;
import com.lorrono.comics.view.PicassoViewPager;
import com.lorrono.comics.view.BitmapPagerAdapter;

import java.io.File;
import java.util.List;

public class ReadPagerAdapter extends android.support.v4.view.PagerAdapter {

    /**
     * Overwritten by each instantiateItem, so it holds only the most recently built page.
     */
    private PicassoViewPager pager;
    final ReadActivity activity;
    /**
     * Cleared in startUpdate(ViewGroup) and set again in finishUpdate(ViewGroup). While false, both scroll helpers
     * return false without acting.
     */
    private boolean visible = true;
    /**
     * setPreloadFlag sets this; the first page built afterwards starts on inner item 1, then
     * firstLoadDone sends later pages down the normal path.
     */
    private boolean firstLoad = false;
    private boolean firstLoadDone = false;
    private final List<ReadPictureV2> pictures;
    private String[] cacheDirs;

    public ReadPagerAdapter(ReadActivity activity, List pictures) {
        super();
        this.activity = activity;
        this.pictures = pictures;
        this.cacheDirs = activity.comicManager.storageRoots(activity.getApplicationContext());
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so refresh and resetPages destroy and rebuild all
        // pages.
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View retval = activity.getLayoutInflater().inflate(R.layout.read_image_layout, container, false);
        // The scroll helpers match this tag by its string form against a position.
        retval.setTag(Integer.valueOf(position));

        pager = (PicassoViewPager) retval;
        pager.setDevice_h(activity.displayMetrics.heightPixels);
        pager.setReadControl(activity);
        pager.setHand(activity.hand);
        pager.setL2r(activity.isForwardNavigation());
        pager.setCount(this.getCount());
        pager.setPosition(position);
        pager.setComic_id(activity.comicId);
        pager.setSection_id(activity.sectionId);
        pager.setDisplayImageOptions(activity.coverOptions);

        if (firstLoad && !firstLoadDone) {
            firstLoadDone = true;
            pager.setCurrent(1);
            pager.setViewOffset(1);
        } else {
            // With the outer pager on item 5, page 4 starts on inner item 1 and page 6 on item 0.
            pager.setCurrent(activity.pictureViewPager.getCurrentItem() > position ? 1 : 0);
            pager.setViewOffset(activity.pictureViewPager.getCurrentItem() > position ? 1 : 0);
        }
        ReadPictureV2 picture = null;
        String url = "";
        try {
            if (!activity.isForwardNavigation()) {
                // With 10 pictures, position 0 maps to picture 9 and position 9 to picture 0.
                picture = this.pictures.get(this.pictures.size() - 1 - position);
            } else {
                picture = this.pictures.get(position);
            }
            url = picture != null ? picture.getUrl() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (picture != null) {
            pager.setCut(picture.isCut());
        }
        if (!TextUtils.isEmpty(url)) {
            pager.setUrl(url);
            if (cacheDirs == null || cacheDirs.length == 0) {
                cacheDirs = activity.comicManager.storageRoots(activity.getApplicationContext());
            }
            boolean localImagePresent = false;
            // Same lookup order as ReadGridAdapter: fullComicPath, then fullComicFile, per root.
            for (String cacheDir : cacheDirs) {
                File file = new File(activity.comicManager.fullComicPath(cacheDir, activity.comicId,
                        activity.sectionId, url));
                if (file.exists()) {
                    activity.loadImageFile(file, activity.coverOptions, pager, pager);
                    localImagePresent = true;
                    break;
                }
                file = new File(activity.comicManager.fullComicFile(cacheDir, activity.comicId, activity.sectionId, url));
                if (file.exists()) {
                    activity.loadImageFile(file, activity.coverOptions, pager, pager);
                    localImagePresent = true;
                    break;
                }
            }
            // load from network
            if (!localImagePresent) {
                activity.imageLoader.displayImage(AppUtils.resolveImageUrl(url), pager, activity.coverOptions, pager);
            }
        }
        // The returned object is the view itself, as isViewFromObject compares by identity.
        container.addView(retval);
        return retval;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
        // Stays false until finishUpdate, so scroll requests during add or remove return false.
        visible = false;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PicassoViewPager view = (PicassoViewPager) object;
        // The page is marked finished before it leaves the container.
        view.markFinished();
        container.removeView(view);
    }

    /**
     * Rebuilds the pages after the picture list changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void resetPages() {
        notifyDataSetChanged();
    }

    public void setPreloadFlag(boolean firstload) {
        this.firstLoad = firstload;
        // Clearing the done flag lets the next instantiated page take the preload start.
        firstLoadDone = false;
    }

    /**
     * Returns false when no page view matches. If the current page's inner pager is past item 0,
     * it scrolls it to 0 and returns false. At item 0 it returns true at position 0 or when the
     * previous page's adapter is not a BitmapPagerAdapter. For a finished BitmapPagerAdapter it
     * first scrolls the previous page to its last item and returns true; otherwise it returns
     * false.
     */
    public boolean canScrollToPrevious(int position) {
        if (!visible) return false;
        View previous = null;
        View current = null;

        if (activity.pictureViewPager != null) {
            // Only child indexes 0 to 2 are scanned; getChildAt returns null past the child count.
            for (int i = 0; i < 3; i++) {
                View child = activity.pictureViewPager.getChildAt(i);
                if (child != null && String.valueOf(child.getTag()).equals(String.valueOf(position - 1))) {
                    previous = child;
                }
                if (child != null && String.valueOf(child.getTag()).equals(String.valueOf(position))) {
                    current = child;
                }
            }
        }
        if (current != null) {
            PicassoViewPager cur = (PicassoViewPager) current;
            if (cur.getCurrentItem() == 0) {
                if (position == 0) {
                    return true;
                }
                if (previous != null) {
                    PicassoViewPager pre = (PicassoViewPager) previous;
                    android.support.v4.view.PagerAdapter adapter = pre.getAdapter();
                    if (adapter != null) {
                        if (!(adapter instanceof BitmapPagerAdapter)) {
                            return true;
                        }
                        if (((BitmapPagerAdapter) adapter).isUpdateFinished()) {
                            pre.setCurrentItem(adapter.getCount() - 1, true);
                            return true;
                        }
                    }

                }
                return false;
            } else {
                cur.setCurrentItem(0, true);
            }
        }
        return false;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        visible = true;
    }

    /**
     * Returns true when the page view found by the loop is already on its last inner item.
     * Otherwise it smooth-scrolls that page to the last item and returns false. With 3 inner
     * items, item 2 gives true and item 0 scrolls to 2.
     */
    public boolean scrollToNextPage(int position) {
        if (!visible) return false;
        View current = null;
        if (activity.pictureViewPager != null) {
            for (int i = 0; i < activity.pictureViewPager.getAdapter().getCount(); i++) {
                current = activity.pictureViewPager.getChildAt(i);
                if (current != null && String.valueOf(current.getTag()).equals(String.valueOf(position))) {
                    break;
                }
            }

        }
        boolean last = false;
        if (current != null) {
            PicassoViewPager cur = (PicassoViewPager) current;
            if (cur.getCurrentItem() == (cur.getAdapter().getCount() - 1)) {
                last = true;
            }
            if (!last) {
                cur.setCurrentItem(cur.getAdapter().getCount() - 1, true);
            }
        }
        return last;
    }
}
