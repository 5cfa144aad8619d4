/*
 * Shows one comic image as pages in a pager, acting both as the image loader's target and as its
 * loading listener. The loader's start and failure callbacks swap in a numbered adapter or a tip
 * adapter, completion restores the chosen item, and setImageBitmap hands the finished bitmap to a
 * DivideBitmapTask that can cut it into two halves kept in pageCache. Reading direction, position
 * and count are set from outside and combine into the page number shown to the user. Touch
 * dispatch decides when the parent may take a horizontal drag, and some exceptions from the base
 * pager's touch handling are swallowed.
 */
package com.lorrono.comics.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorrono.comics.util.EventTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ortiz.touch.TouchImageView;

import java.util.WeakHashMap;

public class PicassoViewPager extends DeViewPager
        implements ImageAware, ImageLoadingListener {
    BitmapPagerAdapter pageManager;
    boolean cut = true;
    boolean loadingDone = false;
    public boolean loadFailed = false;

    PageLoadTask loadTask;
    DivideBitmapTask splitTask;

    String comicId;
    String sectionId;
    int deviceH;
    String url;
    private String hand;

    DisplayImageOptions displayOptions;
    ReadControl readControl;

    /**
     * Holds the two halves of a split image under keys 0 and 1. Those keys are autoboxed from the
     * Integer cache and stay strongly reachable, so the garbage collector does not drop these
     * entries; they leave only through clear().
     */
    final WeakHashMap<Integer, Bitmap> pageCache = new WeakHashMap<>();

    private boolean l2r = true;
    private int currentItem = 0;
    private int position = 0;
    private int count = 0;
    int viewOffset = 0;

    float touchStartX, touchLastX;
    private NumberedPageAdapter singlePageAdapter;

    private int pendingPage = -1;
    /**
     * Set only by markFinished(); isCollected() reports it to the image loader.
     */
    private boolean finished = false;

    public PicassoViewPager(Context context) {
        this(context, null);
    }

    public PicassoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 当前实际在展示第几页(左右是反着的)
     */
    private int getRealPage() {
        // When reading right to left, the position counts from the other end: with count 10 and
        // position 2 it returns 7, and with position 0 it returns 9.
        return isL2r() ? position : count - 1 - position;
    }


    final boolean isHandRight() {
        // True only when hand is exactly "1"; a null hand gives false.
        return "1".equals(hand);
    }

    /**
     * 是否从左到右
     */
    final boolean isL2r() {
        return l2r;
    }

    public Bitmap joinBitmaps(Bitmap src, Bitmap add, boolean addIsFirst, boolean isL2R) {
        // The result is as wide as both inputs together and as tall as src, in src's pixel config,
        // so any part of add below that height is cut off. For src 400 wide and add 300 wide the
        // result is 700 wide.
        Bitmap product = Bitmap.createBitmap(src.getWidth() + add.getWidth(), src.getHeight(),
                src.getConfig());
        Canvas canvas = new Canvas(product);
        // In that example, left to right with addIsFirst draws add at x 0 and src at x 300. Right
        // to left flips the order, so the same flag puts src on the left.
        if (isL2R) {
            if (addIsFirst) {
                canvas.drawBitmap(add, 0, 0, null);
                canvas.drawBitmap(src, add.getWidth(), 0, null);
            } else {
                canvas.drawBitmap(src, 0, 0, null);
                canvas.drawBitmap(add, src.getWidth(), 0, null);
            }
        } else {
            if (addIsFirst) {
                canvas.drawBitmap(src, 0, 0, null);
                canvas.drawBitmap(add, src.getWidth(), 0, null);
            } else {
                canvas.drawBitmap(add, 0, 0, null);
                canvas.drawBitmap(src, add.getWidth(), 0, null);
            }
        }
        return product;
    }

    /**
     * @param source
     * @param isFirstPage  是否是第一页
     * @param isWideBitmap 是否宽图
     * @param pageCache    需要放的位置
     */
    public void splitBitmap(Bitmap source, boolean isFirstPage, boolean isWideBitmap, WeakHashMap<Integer, Bitmap> pageCache) {
        // The source's own size is used, so each half is half the bitmap, not half the view.
        int viewWidth = source.getWidth(), viewHeight = source.getHeight();
        try {
            // Emptied first so that halves left from an earlier image never mix with the new ones.
            pageCache.clear();
            // Key 0 gets the right half and key 1 the left half in two cases: left to right on the
            // first page, and right to left on any other page. The other two cases put the left
            // half first.
            if (isL2r()) {
                if (isFirstPage) {//首页宽图 和 非首页 的分割不一样
                    splitIntoHalvesReversed(pageCache, source, viewWidth, viewHeight);
                } else {
                    splitIntoHalves(pageCache, source, viewWidth, viewHeight);
                }
            } else {
                if (isFirstPage) {//首页宽图 和 非首页 的分割不一样
                    splitIntoHalves(pageCache, source, viewWidth, viewHeight);
                } else {
                    splitIntoHalvesReversed(pageCache, source, viewWidth, viewHeight);
                }
            }
        } catch (OutOfMemoryError e) {
            // On any failure the cache is emptied again, so a caller finds either both halves or
            // none.
            pageCache.clear();
            e.printStackTrace();
        } catch (Exception e) {
            pageCache.clear();
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Cleared at each new load so that a failure from an earlier attempt no longer shows.
        loadFailed = false;
        singlePageAdapter = new NumberedPageAdapter(this, getRealPage());
        setAdapter(singlePageAdapter);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Moves back to the item stored by setCurrent(); the bitmap itself comes in through
        // setImageBitmap().
        setCurrentItem(currentItem);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        loadFailed = true;
        // Tracking errors are ignored so that the failure tip below is still shown.
        try {
            EventTracker.trackLoadImageFailed(getContext(), false, imageUri, "", getRealPage(), failReason);
        } catch (Exception e) {
        }
        TipPagerAdapter pageAdapter = new TipPagerAdapter(this, getRealPage());
        pageAdapter.setPager(this);
        setAdapter(pageAdapter);
    }

    public void splitIntoHalves(WeakHashMap<Integer, Bitmap> pageCache, Bitmap source, int viewWidth, int viewHeight) {
        // With a width of 1001, both halves are 500 wide and start at x 0 and x 500, so the last
        // column is not copied.
        pageCache.put(0, Bitmap.createBitmap(source, 0, 0, viewWidth / 2, viewHeight));
        pageCache.put(1, Bitmap.createBitmap(source, viewWidth / 2, 0, viewWidth / 2, viewHeight));
    }

    public void loadPages(boolean jumping) {
        // A new PageLoadTask starts only when none exists or the last one has finished. A call
        // made while one is pending or running is ignored, along with its jumping flag.
        if (loadTask == null) {
            loadTask = new PageLoadTask(this, jumping);
            loadTask.execute();
        } else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            loadTask = new PageLoadTask(this, jumping);
            loadTask.execute();
        }
    }

    public boolean isWideBitmap(Bitmap bitmap) {
        // A zero width or height gives false. Only ratios above 1.1 and up to 1.5 count: 1600x1200
        // (1.33) is wide, while 1100x1000 (1.1) and 2000x1000 (2.0) are not.
        boolean isWide = false;
        //宽图判定
        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float whRatio = bitmap.getWidth() * 1.0f / bitmap.getHeight() * 1.0f;
            if (whRatio > 1.1 && whRatio <= 1.5) {
                isWide = true;
            }
        }
        return isWide;
    }


    @Override
    public boolean setImageDrawable(Drawable drawable) {
        // Returning false tells the image loader that no drawable was shown, so placeholder and
        // failure drawables are not used here.
        return false;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // A TouchImageView child decides whether the drag may go on, with dx passed in with its
        // sign flipped. Other views fall back to the pager's default check.
        if (v instanceof TouchImageView) {
            final TouchImageView pv = (TouchImageView) v;
            return pv.a(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }


    public void splitIntoHalvesReversed(WeakHashMap<Integer, Bitmap> pageCache, Bitmap source, int viewWidth, int viewHeight) {
        pageCache.put(0, Bitmap.createBitmap(source, viewWidth / 2, 0, viewWidth / 2, viewHeight));
        pageCache.put(1, Bitmap.createBitmap(source, 0, 0, viewWidth / 2, viewHeight));
    }

    @Override
    public boolean setImageBitmap(Bitmap loadedImage) {
        // A null bitmap returns false. Otherwise the bitmap goes to a new DivideBitmapTask, unless
        // one is still pending or running; in that case this bitmap is not processed, though true
        // is still returned.
        if (loadedImage != null) {
            if (splitTask == null) {
                splitTask = new DivideBitmapTask(this);
                splitTask.execute(loadedImage);
            } else if (splitTask.getStatus() == AsyncTask.Status.FINISHED) {
                splitTask = new DivideBitmapTask(this);
                splitTask.execute(loadedImage);
            }
            return true;
        }
        return false;
    }

    public void setViewOffset(int viewOffset) {
        this.viewOffset = viewOffset;
    }

    @Override
    public boolean isCollected() {
        // Once markFinished() has run, the image loader treats this view as gone.
        return finished;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handle = false;
        try {
            // An IllegalArgumentException from the base pager leaves handle false, so the tracking
            // below is skipped for that event.
            handle = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Only events the pager itself handled update the start point and the parent's
        // interception.
        if (handle) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Record the start point
                    touchStartX = touchLastX = ev.getX();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    float dx = ev.getX() - touchStartX;
                    PagerAdapter adapter = getAdapter();
                    ViewGroup parent = (ViewGroup) getParent();
                    if (adapter == null || parent == null)
                        break;
                    // The parent is barred from intercepting when moving right from an item past
                    // 0, or left (dx of 0 included) from item 0, as long as adapter.getCount() exceeds 1.
                    // Otherwise the parent may take the gesture.
                    if (dx > 0) {
                        if (getCurrentItem() > 0 && adapter.getCount() > 1) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        if (getCurrentItem() == 0 && adapter.getCount() > 1) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    break;
                }
            }
        }
        return handle;
    }

    public String getComic_id() {
        return comicId;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int getId() {
        // Each pager instance keeps one id for its lifetime, which the image loader uses to tell
        // its targets apart.
        return super.hashCode();
    }

    public int getPosition() {
        return position;
    }

    @Override
    public ViewScaleType getScaleType() {
        // Images are scaled to fit wholly inside the view.
        return ViewScaleType.FIT_INSIDE;
    }

    public String getSection_id() {
        return sectionId;
    }

    @Override
    public View getWrappedView() {
        // There is no wrapped view because the pager is the target itself.
        return null;
    }

    public boolean isCut() {
        return cut;
    }

    public boolean isLoadingDone() {
        return loadingDone;
    }

    public void recycle() {
        // Drops both halves and tells the adapter to rebuild; pageManager must be set before this
        // is called.
        if (pageCache != null) {
            pageCache.clear();
        }
        pageManager.notifyDataSetChanged();
    }

    public void markFinished() {
        finished = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A running split is cancelled on detach. Either way the reference is dropped, so the next
        // setImageBitmap() call starts a fresh task.
        if (splitTask != null && splitTask.getStatus() != AsyncTask.Status.FINISHED) {
            splitTask.cancel(true);
            splitTask = null;
        } else
            splitTask = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        boolean handle = false;
        try {
            // Exceptions from the base pager's interception are swallowed, and returning false
            // lets the touch go on to the children.
            handle = super.onInterceptTouchEvent(arg0);
        } catch (IllegalArgumentException ex) {
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return handle;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handle = false;
        try {
            // A swallowed exception returns false, so the event counts as not consumed.
            handle = super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return handle;
    }


    public void setComic_id(String comic_id) {
        this.comicId = comic_id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrent(int current) {
        // Kept apart from the pager's own current item, and applied when loading completes.
        this.currentItem = current;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public void setDevice_h(int device_h) {
        this.deviceH = device_h;
    }

    public void setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
        this.displayOptions = displayImageOptions;
    }

    public void setHand(String hand) {
        this.hand = hand;
    }

    public void setL2r(boolean l2r) {
        // Changes only what getRealPage() and the splitting code compute from now on; pages
        // already split keep their order.
        this.l2r = l2r;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReadControl(ReadControl readControl) {
        this.readControl = readControl;
    }

    public void setSection_id(String section_id) {
        this.sectionId = section_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
