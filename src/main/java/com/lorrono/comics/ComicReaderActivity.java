/*
 * Runs the comic reading screen. It holds the current section's pictures and shows them either in
 * a vertical list (list and hybrid layouts) or in a horizontal pager that can run back to front,
 * and it keeps the title, page counter, seek bar and control panels in step. Moving to another
 * section goes through sectionCursor or sectionAdapter and then changeSection, which empties the
 * pictures and calls the cached or uncached hook; the section JSON that comes back is handled by
 * parseAndShowPictures. Page positions are kept in adapter order in pageIndex2 and mapped to the
 * reader's order by mapPosition and reversePosition. Section data, download records and reading
 * progress are written through store objects that are closed in finally blocks.
 */
package com.lorrono.comics;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.database.DownloadDao;
import com.lorrono.comics.model.ReadPictureV2;
import com.lorrono.comics.provider.VolumeContract;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.ItemHolder;
import com.lorrono.comics.util.ItemOffsetComparator;
import com.lorrono.comics.util.UserSession;
import com.lorrono.comics.view.CustomViewPager;
import com.lorrono.comics.view.HeaderGridView;
import com.lorrono.comics.view.ImageLinearLayout;
import com.lorrono.comics.view.PicassoViewPager;
import com.d.a.session.f;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ortiz.touch.TouchImageView;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses members of ShareActivity such as title, comicName, comicId, coverOptions, handler,
 * showError and the show/hide view animation helpers.
 */
public class ComicReaderActivity extends ShareActivity {

    protected ViewGroup      topPanel; //主控制面板
    protected ViewGroup      bottomPanel;
    protected ViewGroup      leftPanel;
    protected ViewGroup      rightPanel;
    protected ViewGroup      menuPanel; //菜单面板
    protected ViewGroup      zoomPanel;
    protected RelativeLayout loadingLayout; //加载中面板
    protected ViewGroup      loadingOverlay; //正在加载章节界面
    protected View           overlayView;
    protected CustomViewPager  pictureViewPager; //阅读器滑动ViewPager控件
    protected ReadGridAdapter      pictureAdapter;
    protected android.support.v4.widget.SimpleCursorAdapter sectionAdapter; //章节列表适配器
    protected ReadPagerAdapter       controlAdapter;
    protected AnimationDrawable      loadingAnimation; //加载中的动画
    /**
     * Failure counters, one per load direction. Each canLoad method allows loading while its
     * counter is 0, 1 or 2.
     */
    protected int                    frontErrorCount = 0;
    protected int                    backErrorCount  = 0;
    protected int                    leftErrorCount  = 0;
    protected int                    rightErrorCount = 0;
    protected SeekBar                pageSeekBar; //阅读进度条SeekBar
    protected TextView               titleView; //漫画标题View
    protected TextView               pageCountView; //第几页/总页码
    protected TextView               infoView; //阅读状态提示信息
    protected TextView               sectionHintView;
    protected TextView               retryHintView;
    protected TextView               updateTimeView; //显示更新时间
    protected TextView               statusView;
    protected TextView               prevSectionButton; //上一章节按钮
    protected TextView               nextSectionButton; //下一章节按钮
    protected TextView               cropToggleView;
    protected ImageView              loadingImageView;
    /**
     * Scale type that both DisplayImageOptions builders apply.
     */
    protected ImageScaleType         imageProcessor;

    /**
     * Holds the current section's pictures in adapter order. Every section change clears it and
     * parseAndShowPictures refills it. Its size drives mapPosition, the page counter and the seek
     * bar maximum.
     */
    protected List<ReadPictureV2>    pictures        = new ArrayList<ReadPictureV2>(); //接口返回的json字符串生成的漫画图片bean类
    /**
     * Request headers parsed from section JSON. They are merged with putAll, so keys from earlier
     * sections stay unless a later section overwrites them. They are handed to the image loader
     * through buildImageOptions.
     */
    protected HashMap<String, String> headers = new HashMap<String, String>();

    protected FeedbackAgent  feedbackAgent; //友盟反馈
    protected String         hand;

    private LayoutInflater   layoutInflater;
    protected LinearLayout   bottomBar;
    /**
     * Battery level and network type appear only in the info line built by updatePageIndicator.
     */
    protected int            batteryLevel = 0;//电池电量
    protected String         networkType = "";

    /**
     * One-shot flags that parseAndShowPictures reads and clears to choose the landing page after a
     * section loads. jumpToEnd is checked first, so it wins when both flags are set.
     */
    protected boolean        jumpToEnd      = false; //是否跳到章节的末尾
    protected boolean        jumpToStart    = false; //是否跳到章节的头部
    protected boolean        pendingReload  = false;
    /**
     * -1 means no direction is pending. gotoPreviousSection sets it to 1. parseAndShowPictures
     * turns any other value into a preload flag, which is true only for 0, and then resets it to
     * -1.
     */
    protected int            pendingDirection = -1;
    /**
     * These are static, so every instance of the activity shares them. sPrefetchRunning is set
     * when loadChapterPictures starts a background load, and prefetchAdjacentSection does nothing
     * while it is set.
     */
    protected static boolean sLoadingPaused = false;
    protected static boolean sPrefetchRunning = false;

    protected String         sectionId;
    /**
     * Index of the current picture in the pictures list. In the backward pager layout the reader's
     * first page is the last index.
     */
    protected int            pageIndex2;
    /**
     * Position of the current section in sectionCursor when that cursor is set, otherwise in
     * sectionAdapter.
     */
    protected int            sectionIndex;
    /**
     * readPortMode 0 makes isDirectionReversed true, and listType 0 selects the list layout.
     * Together they pick one of three layouts: list (listType 0), hybrid (both non-zero) or pager
     * (listType non-zero, readPortMode 0).
     */
    protected int            readPortMode;
    protected int            listType;

    protected boolean        forwardReading  = true; //是否由前向后阅读
    protected boolean        showThumbnails = false; //是否显示底部缩略图
    protected HeaderGridView thumbnailGrid;
    protected LinearLayout   thumbnailContainer;

    /**
     * When this is non-null, section lookups read it with the column "section_name". When it is
     * null they go through sectionAdapter with the column "name". switchSection sets it to null,
     * and prefetchAdjacentSection only works while it is null.
     */
    protected Cursor         sectionCursor  = null; //章节Cursor

    protected ListView          sectionListView;
    /**
     * Only one prefetch task exists at a time. A new one is created only when this field is null
     * or its task has FINISHED.
     */
    private RemoveCacheTask     prefetchTask = null;

    protected boolean isForwardReading() {
        return forwardReading;
    }

    /**
     * In the list and hybrid layouts navigation always counts as forward; only the pager layout
     * follows forwardReading.
     */
    protected boolean isForwardNavigation() {
        return !isListLayout() && !isHybridLayout() ? forwardReading : true;
    }

    protected boolean isListLayout() {
        return listType == 0 ? true : false;
    }

    protected boolean isDirectionReversed() {
        return readPortMode == 0 ? true : false;
    }

    /**
     * True when both listType and readPortMode are non-zero. So exactly one of list, hybrid and
     * pager describes the current layout.
     */
    protected boolean isHybridLayout() {
        return !isListLayout() && !isDirectionReversed() ? true : false;
    }

    /**
     * Needs layoutInflater, which onCreate sets. It keeps statusView and updateTimeView for later
     * use by updateUpdateTime.
     */
    protected View createStatusView() {
        View pagerTitle = layoutInflater.inflate(R.layout.viewpager_title, null, false);
        statusView = (TextView) pagerTitle.findViewById(R.id.mViewPagerTitle);
        updateTimeView = (TextView) pagerTitle.findViewById(R.id.tv_update_time);
        return pagerTitle;
    }

    protected void showPageControls() {
        // Does nothing until all four views exist, so a call made before the views are bound is
        // ignored.
        if (loadingLayout == null || pageSeekBar == null || pageCountView == null
                || thumbnailContainer == null) {
            return;
        }

        loadingLayout.setVisibility(View.GONE);
        pageSeekBar.setVisibility(View.VISIBLE);
        pageCountView.setVisibility(View.VISIBLE);
        thumbnailContainer.setVisibility(showThumbnails ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts the screen back into its loading state: the spinner layout is shown, the progress
     * widgets are hidden and the picture list and both adapters are emptied. Any view or adapter
     * that is still null makes the call a no-op.
     */
    protected void resetLoadingState() {
        if (loadingLayout == null || thumbnailContainer == null || pictures == null
                || controlAdapter == null || pictureAdapter == null || pageSeekBar == null
                || pageCountView == null) {
            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);
        thumbnailContainer.setVisibility(View.GONE);
        pageSeekBar.setVisibility(View.INVISIBLE);
        pageCountView.setVisibility(View.INVISIBLE);
        pictures.clear();
        controlAdapter.resetPages();
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * Scans for the row whose section_id equals sectionId and takes that row's name and position.
     * The two sources name the title column differently. If no row matches, sectionIndex and title
     * keep their old values.
     */
    protected void syncSectionPosition() {
        int i = 0;
        if (sectionCursor == null) {
            while (i < sectionAdapter.getCount()) {
                Cursor cursor = (Cursor) sectionAdapter.getItem(i);
                if (cursor != null) {
                    int sid = cursor.getInt(cursor.getColumnIndex("section_id"));
                    if (Integer.valueOf(sectionId) == sid) {
                        title = cursor.getString(cursor.getColumnIndex("name"));
                        sectionIndex = i;
                        break;
                    }
                }
                i++;
            }
        } else {
            while (i < sectionCursor.getCount()) {
                if (sectionCursor.moveToPosition(i)) {
                    int sid = sectionCursor.getInt(sectionCursor.getColumnIndex("section_id"));
                    if (Integer.valueOf(sectionId) == sid) {
                        title = sectionCursor.getString(sectionCursor.getColumnIndex("section_name"));
                        sectionIndex = i;
                        break;
                    }
                }
                i++;
            }
        }
        // Needs thumbnailGrid to exist; it scrolls the grid to the matched section.
        thumbnailGrid.setSelection(sectionIndex);
        updateTitle(comicName, title);
    }

    protected boolean isTopPanelVisible() {
        return topPanel != null && topPanel.getVisibility() == View.VISIBLE;
    }

    protected void toggleTopPanel() {
        if (isTopPanelVisible()) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * hideMenuIfShown returns false when it had to close the menu. So the first call only closes
     * the menu, and a later call hides the panels and removes pending handler messages whose what
     * value is 20.
     */
    protected void hideControls() {
        if (hideMenuIfShown()) {
            handler.removeMessages(20);
            setControlsVisible(View.GONE);
        }
    }

    protected void showControls() {
        setControlsVisible(View.VISIBLE);
    }

    /**
     * Closes the menu and hides the panels in a single call, without the two-step behaviour of
     * hideControls.
     */
    protected void forceHideControls() {
        hideMenuIfShown();
        setControlsVisible(View.GONE);
    }

    //计算图片在窗口中可见部分的高度
    private int computeScrollOffset(int windowBottomLimit, int viewHeight, int rectTop) {
        // If the top is above the window (rectTop negative), the result is viewHeight + rectTop;
        // for example, height 800 with top -300 gives 500. If the top lies between 0 and
        // windowBottomLimit, the result is the distance down to the window bottom; for example,
        // top 1000 with a bottom of 1920 gives 920. A top at or below the window bottom gives 0.
        int scrollOffset = 0;
        if (rectTop < 0) {
            scrollOffset = viewHeight + rectTop;
        } else if (rectTop < windowBottomLimit) {
            scrollOffset = windowBottomLimit - rectTop;
        }
        return scrollOffset;
    }

    /**
     * Walks the list's child rows and measures both image views of each row with
     * computeScrollOffset. Each measurement becomes an ItemHolder: index holds the offset, count
     * holds the row position and icon optionally holds the drawable. With exactly one candidate,
     * that candidate is returned. Otherwise the candidates are sorted with ItemOffsetComparator
     * and the first is taken. With no children, get(0) throws, and the catch returns null.
     */
    private ItemHolder findFirstVisibleImage(ListView listView, boolean includeIcon) {
        ItemHolder result = null;
        if (listView == null) {
            return null;
        }

        try {
            Rect clipRect = new Rect();
            int[] location = new int[2];
            ArrayList<ItemHolder> visibleItems = new ArrayList<ItemHolder>();

            for (int i = 0; i < listView.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) listView.getChildAt(i);
                if (row == null)
                    continue;

                // Each row's child at index 1 must be an ImageLinearLayout; any other type throws
                // here, and the catch below turns that into a null result.
                ImageLinearLayout imageLayout = (ImageLinearLayout) row.getChildAt(1);
                ImageView imageView = imageLayout.getImageView();
                ImageView imageView1 = imageLayout.getImageView1();
                int imageIndex = imageLayout.getPosition();

                imageView.getLocationOnScreen(location);
                imageView.getDrawingRect(clipRect);
                // The bottom of the drawing rect is used as the image's height in the visibility
                // calculation.
                int viewHeight = clipRect.bottom;

                // clipRect is reused for the window's visible frame, and its bottom is the lower
                // limit for visibility.
                imageView.getWindowVisibleDisplayFrame(clipRect);
                int windowBottomLimit = clipRect.bottom;
                int scrollOffset1 = computeScrollOffset(windowBottomLimit, viewHeight, location[1]);

                result = new ItemHolder();
                if (includeIcon) {
                    result.setIcon(imageView.getDrawable());
                }
                result.setIndex(scrollOffset1);
                result.setView(imageLayout);
                result.setCount(imageIndex);
                visibleItems.add(result);

                // Stops once an image shows more than half the window. With a bottom limit of
                // 1920, an offset of 1000 exceeds 960 and ends the walk.
                if (result.getIndex() > windowBottomLimit / 2) {
                    break;
                }

                imageView1.getLocationOnScreen(location);
                imageView1.getDrawingRect(clipRect);
                int viewHeight1 = clipRect.bottom;

                imageView1.getWindowVisibleDisplayFrame(clipRect);
                int windowBottomLimit1 = clipRect.bottom;
                int scrollOffset2 = computeScrollOffset(windowBottomLimit1, viewHeight1, location[1]);

                result = new ItemHolder();
                if (includeIcon) {
                    result.setIcon(imageView1.getDrawable());
                }
                result.setIndex(scrollOffset2);
                result.setView(imageLayout);
                result.setCount(imageIndex);
                visibleItems.add(result);

                if (result.getIndex() > windowBottomLimit1 / 2) {
                    break;
                }
            }

            if (visibleItems.size() != 1) {
                Collections.sort(visibleItems, new ItemOffsetComparator());
                result = visibleItems.get(0);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the row layout of the image that findFirstVisibleImage picks, or null.
     */
    protected View getListCurrentView(ListView listView) {
        ItemHolder result = findFirstVisibleImage(listView, false);
        return result == null ? null : result.getView();
    }

    protected Bitmap getListBitmap(ListView listView) {
        Bitmap bitmap = null;
        if (listView != null) {
            ItemHolder result = findFirstVisibleImage(listView, true);
            if (result != null) {
                // The chosen drawable is read as a BitmapDrawable to get its bitmap.
                bitmap = ((BitmapDrawable) result.getIcon()).getBitmap();
            }
        }
        return bitmap;
    }

    /**
     * Matches the row whose layout position equals getFirstVisiblePosition. It returns null when
     * no child row carries that position.
     */
    protected ImageLinearLayout getVisibleImageLayout(ListView listView) {
        ImageLinearLayout imageLayout = null;
        if (listView == null) {
            return null;
        }

        for (int i = 0; i < listView.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) listView.getChildAt(i);
            if (row == null) {
                continue;
            }
            imageLayout = (ImageLinearLayout) row.getChildAt(1);
            if (imageLayout != null && imageLayout.getPosition() == listView.getFirstVisiblePosition()) {
                return imageLayout;
            }
        }
        return null;
    }

    /**
     * Pager children are PicassoViewPager pages, and only created pages are children. The method
     * returns the page for pageIndex2, or null when that page is not currently a child.
     * findPagerAt does the same for any index.
     */
    protected PicassoViewPager findCurrentPager() {
        PicassoViewPager pager = null;
        if (pictureViewPager != null) {
            for (int i = 0; i < pictureViewPager.getChildCount(); i++) {
                View view = pictureViewPager.getChildAt(i);
                if (view != null) {
                    pager = (PicassoViewPager) view;
                    if (pager.getPosition() == pageIndex2) {
                        return pager;
                    }
                }
            }
        }
        return null;
    }

    protected PicassoViewPager findPagerAt(int index) {
        PicassoViewPager pager = null;
        if (pictureViewPager != null) {
            for (int i = 0; i < pictureViewPager.getChildCount(); i++) {
                View view = pictureViewPager.getChildAt(i);
                if (view != null) {
                    pager = (PicassoViewPager) view;
                    if (pager.getPosition() == index) {
                        return pager;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Page index as the reader sees it. In the backward pager layout it is mirrored: with 20
     * pictures, pageIndex2 3 gives 16. The list layout, the hybrid layout and the forward pager
     * return pageIndex2 unchanged. An empty list gives -1.
     */
    protected int getDisplayPageIndex() {
        return pictures.size() == 0 ? -1 : !isListLayout() && !isHybridLayout() ? (!isForwardNavigation() ? pictures
                .size() - 1 - pageIndex2 : pageIndex2) : pageIndex2;
    }

    protected boolean canLoadFront() {
        return frontErrorCount <= 2;
    }

    protected boolean canLoadBack() {
        return backErrorCount <= 2;
    }

    protected boolean canLoadLeft() {
        return leftErrorCount <= 2;
    }

    protected boolean canLoadRight() {
        return rightErrorCount <= 2;
    }

    /**
     * Finds the current page through findCurrentPager, takes the inner pager's child at its
     * current item as a TouchImageView and returns its bitmap. Any failure on the way, such as a
     * missing child or a drawable of another type, is caught and gives null.
     */
    protected Bitmap getPagerBitmap(CustomViewPager pager, int currentViewCount) {
        PicassoViewPager currentPager;
        Bitmap resultBitmap = null;
        currentPager = findCurrentPager();
        if (currentPager != null) {
            try {
                TouchImageView imageView = (TouchImageView) currentPager.getChildAt(
                        currentPager.getCurrentItem());
                resultBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            } catch (Exception exception) {
                exception.printStackTrace();
                resultBitmap = null;
            }
        }

        return resultBitmap;
    }

    /**
     * Both builders overwrite the inherited coverOptions field and return it. They cache in memory
     * and on disk and reset the view before loading. RGB_565 stores 2 bytes per pixel instead of
     * ARGB_8888's 4, which halves bitmap memory.
     */
    protected DisplayImageOptions buildDefaultImageOptions() {
        coverOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).considerExifParams(true).imageScaleType(imageProcessor).build();
        return coverOptions;
    }

    protected DisplayImageOptions buildImageOptions(HashMap<String, String> hashMap) {
        // The same settings as the default options, plus the headers map handed to the downloader
        // through extraForDownloader.
        coverOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(imageProcessor).resetViewBeforeLoading(true).considerExifParams(true)
                .extraForDownloader(hashMap).build();
        return coverOptions;
    }

    /**
     * Empty hooks. checkSectionCached calls exactly one of them, with a Bundle holding
     * "section_id", depending on whether the download store has that section finished.
     */
    protected void onCachedSection(Bundle bundle) {

    }

    protected void onUncachedSection(Bundle bundle) {}

    //接近章节首尾时预加载相邻章节
    protected void prefetchAdjacentSection(int pictureCount, int pageIndex) {
        // Skips the prefetch when sectionCursor is set, when the section has 10 or fewer pictures,
        // or while a background load is flagged as running.
        if (sectionCursor != null || pictureCount <= 10 || sPrefetchRunning) {
            return;
        }

        try {
            Cursor targetCursor = null;
            // "Near the start" means pageIndex 0 to 5. Forward navigation or the list layout
            // targets the previous section (sectionIndex - 1); backward navigation targets the
            // next one. The first and last sections have no neighbour on one side, and then
            // nothing is started.
            if (pageIndex < 6) {
                if (isForwardNavigation() || isListLayout()) {
                    if (sectionIndex >= 1) {
                        targetCursor = (Cursor) sectionAdapter.getItem(sectionIndex - 1);
                    }
                } else if (sectionIndex < sectionAdapter.getCount() - 1) {
                    targetCursor = (Cursor) sectionAdapter.getItem(sectionIndex + 1);
                }
                if (targetCursor != null) {
                    int targetSectionId2 = targetCursor.getInt(
                            targetCursor.getColumnIndex("section_id"));
                    // The task is given the target section id and executed with 0. It starts only
                    // when no earlier task exists or the earlier one has finished.
                    if (prefetchTask == null) {
                        prefetchTask = new RemoveCacheTask(this, targetSectionId2);
                        prefetchTask.execute(0);
                    } else if (prefetchTask.getStatus() == AsyncTask.Status.FINISHED) {
                        prefetchTask = new RemoveCacheTask(this, targetSectionId2);
                        prefetchTask.execute(0);
                    }
                }
                return;
            }

            // "Near the end" means pageIndex above pictureCount - 6; with 30 pictures that is
            // pages 25 to 29. Forward navigation or the list layout targets the next section;
            // backward navigation targets the previous one. Pages in the middle start nothing.
            if (pageIndex > pictureCount - 6) {
                if (isForwardNavigation() || isListLayout()) {
                    if (sectionIndex < sectionAdapter.getCount() - 1) {
                        targetCursor = (Cursor) sectionAdapter.getItem(sectionIndex + 1);
                    }
                } else if (sectionIndex >= 1) {
                    targetCursor = (Cursor) sectionAdapter.getItem(sectionIndex - 1);
                }
                if (targetCursor != null) {
                    int targetSectionId2 = targetCursor.getInt(
                            targetCursor.getColumnIndex("section_id"));
                    if (prefetchTask == null) {
                        prefetchTask = new RemoveCacheTask(this, targetSectionId2);
                        prefetchTask.execute(0);
                    } else if (prefetchTask.getStatus() == AsyncTask.Status.FINISHED) {
                        prefetchTask = new RemoveCacheTask(this, targetSectionId2);
                        prefetchTask.execute(0);
                    }
                }
                return;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // Clears the shared flag so that an error here does not block later prefetches.
            sPrefetchRunning = false;
        }
    }

    /**
     * Returns false after sliding out a visible menu, and true when there was nothing to close.
     * Callers take true as permission to go on.
     */
    public boolean hideMenuIfShown() {
        boolean flag = true;
        if (menuPanel != null && menuPanel.getVisibility() == View.VISIBLE) {
            hideViewRight(menuPanel);
            flag = false;
        }
        return flag;
    }

    /**
     * flag is passed through and becomes jumpToEnd. This decides whether the next section opens at
     * its last page.
     */
    protected void gotoNextSection(boolean flag) {
        if (sectionAdapter == null) {
            return;
        }

        if (isTopPanelVisible()) {
            hideControls();
        }

        if (sectionCursor == null) {
            // At the last section the method shows a message, clamps sectionIndex to the last
            // valid row and stops.
            if (sectionIndex >= sectionAdapter.getCount() - 1) {
                showErrorRes(R.string.reader_arrived_last_volume);
                sectionIndex = sectionAdapter.getCount() - 1;
                return;
            }

            Cursor cursor = (Cursor) sectionAdapter.getItem(sectionIndex + 1);
            if (cursor != null) {
                int targetSectionId = cursor.getInt(cursor.getColumnIndex("section_id"));
                String targetTitle = cursor.getString(cursor.getColumnIndex("name"));
                goToSection(true, flag, targetSectionId, targetTitle);
            }
            return;
        }

        if (sectionIndex >= sectionCursor.getCount() - 1) {
            showErrorRes(R.string.reader_arrived_last_volume);
            sectionIndex = sectionCursor.getCount() - 1;
            return;
        }

        // The cursor branch reads the title from "section_name", while the adapter branch above
        // reads "name".
        if (sectionCursor.moveToPosition(sectionIndex + 1)) {
            int targetSectionId = sectionCursor.getInt(
                    sectionCursor.getColumnIndex("section_id"));
            String targetTitle = sectionCursor.getString(
                    sectionCursor.getColumnIndex("section_name"));
            goToSection(true, flag, targetSectionId, targetTitle);
        }
    }

    /**
     * nextSection becomes jumpToStart and flag becomes jumpToEnd, and pageIndex2 is reset.
     * changeSection runs before sectionIndex moves, so anything it calls synchronously, including
     * the cached and uncached hooks, still sees the old index. The target title is then shown
     * through showError.
     */
    protected void goToSection(boolean nextSection, boolean flag, int targetSectionId,
            String targetTitle) {
        jumpToEnd = flag;
        jumpToStart = nextSection;
        pageIndex2 = 0;
        changeSection(String.valueOf(targetSectionId), targetTitle);

        if (nextSection) {
            sectionIndex++;
        } else {
            sectionIndex--;
        }
        showError("当前阅读的是" + targetTitle);
    }

    /**
     * Jumps straight to a chosen section. It lands at the start for forward navigation or the list
     * layout, and at the end for the backward pager. Clearing sectionCursor moves later lookups to
     * sectionAdapter. syncSectionPosition then finds sectionIndex from the new id instead of
     * stepping it by one.
     */
    protected void switchSection(int targetSectionId, String targetTitle) {
        if (isForwardNavigation() || isListLayout()) {
            jumpToEnd = false;
            jumpToStart = true;
            pageIndex2 = 0;
        } else {
            jumpToEnd = true;
            jumpToStart = false;
            pageIndex2 = 0;
        }
        if (sectionCursor != null) {
            sectionCursor = null;
        }
        changeSection(String.valueOf(targetSectionId), targetTitle);
        hideControls();
        syncSectionPosition();
    }

    /**
     * Turns an adapter index into reader order. Only the backward pager mirrors it: with 20
     * pictures, position 0 becomes 19. The mapping is its own inverse, and an empty list gives -1.
     */
    protected int mapPosition(int position) {
        if (pictures.size() == 0) {
            return -1;
        }

        if (isListLayout() || isHybridLayout() || isForwardNavigation()) {
            return position;
        }

        return pictures.size() - 1 - position;
    }

    /**
     * Mirrors the index in every layout. saveReadingProgress uses it to record the page counted
     * from the other end.
     */
    protected int reversePosition(int position) {
        if (pictures == null || pictures.size() == 0) {
            return -1;
        }

        return pictures.size() - 1 - position;
    }

    /**
     * The first-section check runs before the source is chosen, so it applies to both the adapter
     * and the cursor. pendingDirection = 1 makes the next parseAndShowPictures pass false to
     * setPreloadFlag once.
     */
    protected void gotoPreviousSection(boolean switchSection) {
        if (sectionAdapter == null) {
            return;
        }

        if (isTopPanelVisible()) {
            hideControls();
        }

        if (sectionIndex <= 0) {
            showErrorRes(R.string.reader_arrived_first_volume);
            sectionIndex = 0;
            return;
        }

        if (sectionCursor == null) {
            Cursor cursor = (Cursor) sectionAdapter.getItem(sectionIndex - 1);
            if (cursor != null) {
                int targetSectionId = cursor.getInt(cursor.getColumnIndex("section_id"));
                String targetTitle = cursor.getString(cursor.getColumnIndex("name"));
                pendingDirection = 1;
                goToSection(false, switchSection, targetSectionId, targetTitle);
            }
            return;
        }

        if (sectionCursor.moveToPosition(sectionIndex - 1)) {
            int targetSectionId = sectionCursor.getInt(
                    sectionCursor.getColumnIndex("section_id"));
            String targetTitle = sectionCursor.getString(
                    sectionCursor.getColumnIndex("section_name"));
            pendingDirection = 1;
            goToSection(false, switchSection, targetSectionId, targetTitle);
        }
    }

    /**
     * In the list and hybrid layouts, smooth uses setSelectionFromTop with -30, which places the
     * row's top 30 pixels above the list's top; otherwise it uses setSelection. In the pager
     * layout, instant switches pages without animation.
     */
    protected void scrollToPicture(int pictureIndex, boolean smooth, boolean instant) {
        if (isListLayout() || isHybridLayout()) {
            if (sectionListView != null) {
                if (smooth) {
                    sectionListView.setSelectionFromTop(pictureIndex, -30);
                } else {
                    sectionListView.setSelection(pictureIndex);
                }
            }
        } else if (pictureViewPager != null) {
            if (instant) {
                pictureViewPager.setCurrentItem(pictureIndex, false);
            } else {
                pictureViewPager.setCurrentItem(pictureIndex);
            }
        }
    }

    protected void showLoading(ImageView imageView) {
        // loadingOverlay must already exist. The animation start is posted to the overlay as
        // StartAnimationRunnable, so it runs on a later pass of the UI thread rather than inside
        // this call.
        loadingOverlay.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.anim_loading);
        imageView.setVisibility(View.VISIBLE);
        if (imageView.getDrawable() instanceof AnimationDrawable) {
            loadingAnimation = (AnimationDrawable) imageView.getDrawable();
            if (loadingAnimation != null) {
                loadingOverlay.post(new StartAnimationRunnable(this));
            }
        }
    }

    /**
     * Stops the animation, then clears and hides the image view and hides the overlay. A null
     * image view returns before anything changes.
     */
    protected void hideLoading(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (imageView.getDrawable() instanceof AnimationDrawable) {
            loadingAnimation = (AnimationDrawable) imageView.getDrawable();
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }
        }
        imageView.setImageDrawable(null);
        imageView.setVisibility(View.GONE);
        loadingOverlay.setVisibility(View.GONE);
    }

    protected void changeSection(String newSectionId, String newTitle) {
        // The old pictures and adapter pages are dropped before sectionId changes. The method then
        // updates the title, shows the page controls and calls checkSectionCached, which triggers
        // the load hook for the new id.
        pictures.clear();
        pictureAdapter.notifyDataSetChanged();
        controlAdapter.resetPages();
        sectionId = newSectionId;
        title = newTitle;
        sectionAdapter.notifyDataSetChanged();
        updateTitle(comicName, newTitle);
        showPageControls();
        checkSectionCached(newSectionId);
    }

    protected void updatePageIndicator(int pageIndex) {
        int pos;
        // The position comes from mapPosition and is shown counting from 1. With 20 pictures in
        // the backward pager, adapter index 0 reads "20/20"; an empty list reads "0/0".
        pos = mapPosition(pageIndex);
        if (infoView != null && pictures != null) {
            String timeStr = AppUtils.formatTime(System.currentTimeMillis());
            // The info line joins the section title, page, current time, network type and battery
            // level.
            String pageInfo = new StringBuilder().append("电量:").append(batteryLevel).append("%")
                    .toString();
            infoView.setText(new StringBuilder().append(emptyIfNull(title)).append(" ").append(pos + 1).append("/")
                    .append(String.valueOf(pictures.size())).append(" ").append(timeStr).append(" ").append(networkType).append(" ")
                    .append(pageInfo).toString());
        }

        if (pageCountView != null && pictures != null) {
            pageCountView.setText(new StringBuilder().append(pos + 1).append("/")
                    .append(String.valueOf(pictures.size())).toString());
        }

        // The seek bar is only updated when its progress differs from the mapped position.
        if (pageSeekBar != null && pageSeekBar.getProgress() != pos) {
            pageSeekBar.setProgress(pos);
        }
    }

    protected void fetchSectionInfo(String targetSectionId) {
        // A logged-in user is identified by user id with an empty device id; otherwise the device
        // id is sent. ComicDetailSaveListener receives the requested section id.
        String userId = UserSession.getUserId(getApplicationContext());
        String deviceId = TextUtils.isEmpty(userId) ? UserSession.getDeviceId(getApplicationContext())
                : "";
        ApiRequests.fetchComicDetail(getApplicationContext(), userId, deviceId, targetSectionId,
                new ComicDetailSaveListener(this, targetSectionId),
                new ErrorToastListener(this));
    }

    protected void updateUpdateTime(String timestamp) {
        if (statusView == null || updateTimeView == null) {
            return;
        }

        // An empty timestamp becomes 0 before it is formatted for the "last updated" label.
        long updateTime = TextUtils.isEmpty(timestamp) ? 0L : AppUtils.parseTime(timestamp);
        statusView.setText(R.string.viewpager_title_text);
        updateTimeView.setText(new StringBuilder().append("最后更新：")
                .append(AppUtils.formatDate(updateTime)).toString());
    }

    protected void checkSectionCached(String currentSectionId) {
        // Both hint views are hidden before the lookup. The DownloadDao is closed in finally, so
        // it is closed even when the query throws; in that case the exception propagates and
        // neither hook runs.
        sectionHintView.setVisibility(View.GONE);
        retryHintView.setVisibility(View.GONE);
        boolean isCached = false;

        DownloadDao downloadDao = null;
        try {
            downloadDao = new DownloadDao(getApplicationContext());
            isCached = downloadDao.hasFinishedSection(currentSectionId);
        } finally {
            if (downloadDao != null) {
                downloadDao.closeHelper();
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("section_id", currentSectionId);
        if (isCached) {
            onCachedSection(bundle);
        } else {
            onUncachedSection(bundle);
        }
    }

    protected void resetReader() {
        bottomBar.setVisibility(View.VISIBLE);
        // The previous button is hidden at the first section. The next button is only updated when
        // the adapter has rows, and it is hidden at the last row.
        prevSectionButton.setVisibility(sectionIndex == 0 ? View.INVISIBLE : View.VISIBLE);

        if (sectionAdapter.getCount() > 0) {
            nextSectionButton.setVisibility(
                    sectionIndex == sectionAdapter.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        }

        pictures.clear();
        controlAdapter.resetPages();
        pictureAdapter.notifyDataSetChanged();
        pageSeekBar.setVisibility(View.INVISIBLE);
        pageCountView.setVisibility(View.INVISIBLE);
        // The indicator is refreshed with an empty list, so the counter reads "0/0".
        updatePageIndicator(0);
    }

    /**
     * The vertical layouts read the state of the row at the first visible position, and the pager
     * reads the page at pageIndex. When neither is found, the toggle keeps its current look.
     */
    protected void updateCropForPage(int pageIndex) {
        boolean isLoaded = false;
        final boolean verticalLayout = isListLayout() || isHybridLayout();
        if (verticalLayout) {
            ImageLinearLayout visibleLayout = getVisibleImageLayout(sectionListView);
            if (visibleLayout != null) {
                isLoaded = visibleLayout.isLoaded();
                updateCropToggle(isLoaded);
            }
        } else {
            PicassoViewPager pager = findPagerAt(pageIndex);
            if (pager != null) {
                isLoaded = pager.isLoadingDone();
                updateCropToggle(isLoaded);
            }
        }
    }

    protected void updateCropToggle(boolean isLoaded) {
        // The loaded state shows btn_clip with the restore label, and any other state shows
        // btn_clip_2 with the split label.
        cropToggleView.setCompoundDrawablesWithIntrinsicBounds(0,
                isLoaded ? R.drawable.btn_clip : R.drawable.btn_clip_2, 0, 0);
        cropToggleView.setText(isLoaded ? "恢复大图" : "大图分割");
    }

    /**
     * Builds "comic section", with emptyIfNull turning a missing part into empty text.
     */
    protected void updateTitle(String comicName, String sectionTitle) {
        if (titleView != null) {
            StringBuilder titleBuilder = new StringBuilder();
            Object comicPart = comicName;
            titleBuilder.append(emptyIfNull((String) comicPart));
            titleBuilder.append(" ");
            titleBuilder.append(emptyIfNull(sectionTitle));
            titleView.setText(titleBuilder.toString());
        }
    }

    /**
     * Inserts or updates the row keyed by sectionId. An existing row gets new modified, headers
     * and urls values; a new row also gets section_id. Download listeners are notified on both
     * paths, and the DAO is closed in finally.
     */
    protected void updateCache(String urls, String headers, String sectionId) {
        DownloadDao downloadDao = null;
        try {
            downloadDao = new DownloadDao(getApplicationContext());
            boolean exists = downloadDao.hasSection(sectionId);
            ContentValues values = new ContentValues();
            values.put("modified", System.currentTimeMillis());
            values.put("headers", headers);
            values.put("urls", urls);

            if (exists) {
                downloadDao.updateSection(sectionId, values);
            } else {
                values.put("section_id", sectionId);
                downloadDao.insertSection(values);
            }
            downloadDao.notifyDownloadChanged(getApplicationContext());
        } finally {
            if (downloadDao != null) {
                downloadDao.closeHelper();
            }
        }
    }

    /**
     * Stores the section's picture JSON and headers through saveVolume. The content URI is
     * notified only when saveVolume returns something other than -1 and notifyObserver is true.
     */
    protected void saveSectionData(String sectionJson, String headersJson, String sectionId,
            boolean notifyObserver) {
        ComicStore comicStore = null;
        try {
            comicStore = new ComicStore(getApplicationContext());
            ContentValues values = new ContentValues();
            values.put("created", System.currentTimeMillis());
            values.put("modified", System.currentTimeMillis());
            values.put("section_id", sectionId);
            values.put("headers", headersJson);
            values.put("pictures", sectionJson);
            long insertedId = comicStore.saveVolume(values, sectionId);
            if (insertedId != -1 && notifyObserver) {
                getContentResolver().notifyChange(VolumeContract.contentUri, null);
            }
        } finally {
            if (comicStore != null) {
                comicStore.closeHelper();
            }
        }
    }

    protected void saveReadingProgress(int pageIndex) {
        // Section id "0" is never recorded as reading progress.
        if (sectionId.equals("0")) {
            return;
        }

        ComicStore comicStore = null;
        try {
            if (isListLayout() || isHybridLayout()) {
                // In the list and hybrid layouts the row at the first visible position replaces
                // the passed index.
                pageIndex = sectionListView.getFirstVisiblePosition();
            }

            comicStore = new ComicStore(getApplicationContext());
            // Sends two positions, one counted from each end, and swaps their order for backward
            // navigation. With 20 pictures, forward reading and page 4, it sends 4 and 15;
            // backward reading on the same index sends 15 and 4.
            comicStore.saveRecent(Integer.valueOf(comicId).intValue(), Integer.valueOf(sectionId).intValue(),
                    title, isForwardNavigation() ? pageIndex : reversePosition(pageIndex),
                    isForwardNavigation() ? reversePosition(pageIndex) : pageIndex, 0);
        } finally {
            if (comicStore != null) {
                comicStore.closeHelper();
            }
        }
    }

    /**
     * Showing slides the left, top, right and zoom panels in. Hiding uses the opposite helpers and
     * only touches the zoom panel when it is visible. In both cases a visible bottomPanel is faded
     * out.
     */
    protected void setControlsVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            showViewLeft(leftPanel);
            showViewBottom(topPanel);
            showViewTop(rightPanel);
            showViewRight(zoomPanel);
        } else {
            hideViewRight(leftPanel);
            hideViewBottom(topPanel);
            hideViewTop(rightPanel);
            if (zoomPanel.getVisibility() == View.VISIBLE) {
                hideViewLeft(zoomPanel);
            }
        }
        if (bottomPanel != null && bottomPanel.getVisibility() == View.VISIBLE) {
            hideViewFade(bottomPanel);
        }
    }

    protected void parseAndShowPictures(String picturesJson, String headersJson) {
        try {
            Gson gson = new Gson();
            // The headers JSON is parsed into a string map with Gson. The map is merged into
            // headers, and the image options are rebuilt so that later image loads carry the
            // headers.
            Map<String, String> headerMap = (Map<String, String>) gson.fromJson(headersJson,
                    new StringMapTypeToken(this).getType());
            if (headerMap != null) {
                headers.putAll(headerMap);
                coverOptions = buildImageOptions(headers);
            }

            // pageIndex2 is saved before the adapters reset and restored afterwards, which undoes
            // any change made to it while they refresh.
            int savedPageIndex = pageIndex2;
            Collection<ReadPictureV2> parsedPictures = (Collection<ReadPictureV2>) gson.fromJson(
                    picturesJson, new ReadPictureListTypeToken(this).getType());
            pictures.clear();
            pictures.addAll(parsedPictures);
            controlAdapter.resetPages();
            pictureAdapter.notifyDataSetChanged();
            pageIndex2 = savedPageIndex;

            // Clamps to the last picture: a saved 25 with 18 pictures becomes 17, and an empty
            // list gives -1.
            if (pageIndex2 >= pictures.size()) {
                pageIndex2 = pictures.size() - 1;
            }

            // Holds the negation of isForwardNavigation and serves as the default preload flag
            // below.
            boolean isForward = !isForwardNavigation();

            // jumpToEnd lands on the last picture with the preload flag set and no scroll
            // animation.
            if (jumpToEnd) {
                jumpToEnd = false;
                pageIndex2 = pictures.size() - 1;
                controlAdapter.setPreloadFlag(true);
                scrollToPicture(pageIndex2, false, true);
            } else if (jumpToStart) {
                // jumpToStart lands on index 0, except in the backward pager, where the reader's
                // first page is the last adapter item. The preload flag is true only for backward
                // navigation.
                if (isListLayout() || isHybridLayout()) {
                    pageIndex2 = 0;
                } else if (isForwardNavigation()) {
                    pageIndex2 = 0;
                } else {
                    pageIndex2 = pictures.size() - 1;
                }
                controlAdapter.setPreloadFlag(isForwardNavigation() ? false : true);
                jumpToStart = false;
                scrollToPicture(pageIndex2, false, true);
            } else {
                // Without a jump, a pending direction is applied once; otherwise the default flag
                // is used. The list layout then scrolls with its -30 top offset.
                if (pendingDirection != -1) {
                    controlAdapter.setPreloadFlag(pendingDirection == 0);
                    pendingDirection = -1;
                } else {
                    controlAdapter.setPreloadFlag(isForward);
                }
                scrollToPicture(pageIndex2, true, true);
            }

            if (pictures.size() > 0) {
                prefetchAdjacentSection(pictures.size(), pageIndex2);
            }

            // The seek bar maximum becomes size - 1. Its progress is set to 0 here and then
            // corrected by updatePageIndicator.
            pageSeekBar.setMax(pictures.size() - 1);
            pageSeekBar.setProgress(0);
            if (pictures.size() > 0) {
                pageSeekBar.setVisibility(View.VISIBLE);
                pageCountView.setVisibility(View.VISIBLE);
            }

            updatePageIndicator(pageIndex2);
            hideLoading(loadingImageView);
        } catch (Exception e) {
            // Any failure, including Gson yielding null pictures so that addAll throws, still
            // hides the loading view.
            e.printStackTrace();
            hideLoading(loadingImageView);
        }
    }

    protected void loadChapterPictures(String targetSectionId, boolean isSwitching,
            boolean isVisible) {
        // Visible loads show the spinner. Background loads set sPrefetchRunning instead, which
        // blocks further prefetches. The listeners receive isVisible, isSwitching and the section
        // id.
        if (isVisible) {
            showLoading(loadingImageView);
        } else {
            sPrefetchRunning = true;
        }

        String userId = UserSession.getUserId(getApplicationContext());
        String deviceId = TextUtils.isEmpty(userId) ? UserSession.getDeviceId(getApplicationContext())
                : "";
        ApiRequests.fetchSection(getApplicationContext(), userId, deviceId, targetSectionId,
                new SectionLoadListener(this, isVisible, isSwitching, targetSectionId),
                new SectionErrorListener(this, isVisible));
    }

    protected void openFeedback() {
        // The event is tracked every time. The rest runs only when no menu had to be closed: it
        // opens the feedback screen and attaches the channel, comic id, comic name and section
        // title to the user info, creating new user info when none exists.
        EventTracker.trackFeedback(this);
        if (hideMenuIfShown()) {
            feedbackAgent.startFeedbackActivity();

            //设置友盟用户反馈信息
            Map<String, String> contactDetails = new HashMap<String, String>();
            contactDetails.put("渠道", AppUtils.getChannel(this));
            contactDetails.put("漫画id", comicId);
            contactDetails.put("漫画名称", comicName);
            contactDetails.put("章节名称", title);

            UserInfo userInfo = feedbackAgent.getUserInfo();
            if (userInfo == null)
                userInfo = new UserInfo();
            userInfo.setRemark(contactDetails);
            feedbackAgent.setUserInfo(userInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feedback agent is created and synced, and layoutInflater is set here because
        // createStatusView needs it.
        feedbackAgent = new FeedbackAgent(this);
        feedbackAgent.sync();
        layoutInflater = LayoutInflater.from(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        f.a().a(getApplicationContext());
    }

}
