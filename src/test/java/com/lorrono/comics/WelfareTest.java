/*
 * Tests the welfare lists under the main screen's 日常 tab and the image viewer. openWelfares steps
 * through the nested tab hosts, idling the main looper after each switch so the fragment views
 * exist, then waits for four items. upCounts binds each item fresh to read its up count, and tap
 * waits past the fast-click window. Likes are checked in the grid and in the viewer, with sharing
 * after a like. An item built without an image and a signed-out like cover the refusal paths.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorrono.comics.model.Welfare;
import com.lorrono.comics.util.AppUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The welfare lists under the 日常 tab: like/unlike and the image viewer. */
public class WelfareTest extends SocialTestCase {

    /**
     * The main screen activity, kept so tests can read the intents it starts.
     */
    private FragmentTabs tabs;
    /**
     * The item grid of the selected list, held as an AbsListView.
     */
    private AbsListView grid;

    /** The main screen's 日常 tab, then its 福利社 tab; the first list is 最新. */
    private void openWelfares() {
        tabs = Robolectric.buildActivity(FragmentTabs.class, new Intent(context, FragmentTabs.class)).setup().get();
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTabByTag("day");
        // Idling lets the tab switch attach the day fragment before its view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The inner tab host is searched inside the fragment's view, because the activity has its
        // own view with the same android.R.id.tabhost id.
        View day = tabs.getSupportFragmentManager().findFragmentByTag("day").getView();
        ((TabHost) day.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        grid = (AbsListView) day.findViewById(R.id.grid_view);
        // Four items marks the loaded state of the chosen list.
        idleUntil(() -> grid.getCount() == 4);
    }

    private List<String> upCounts() {
        List<String> counts = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Each item is bound with no convertView, so the count reflects the data after a like.
            counts.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.up_count)).getText().toString());
        }
        return counts;
    }

    private static void tap(View view) {
        // taps within 500 ms of the last are dropped (AppUtils.isFastClick)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
    }

    @Test
    public void likeAndUnlikeUpdateTheCount() {
        signIn("xiaoming@example.com");
        openWelfares();
        // The counts are in item order, and the first item starts at 5.
        assertEquals(List.of("5", "12", "30", "18"), upCounts());
        // Tapping the count itself likes the item, and a second tap unlikes it, so 5 goes to 6 and
        // back to 5.
        tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.up_count));
        idleUntil(() -> upCounts().get(0).equals("6"));
        assertEquals("6", upCounts().get(0));
        tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.up_count));
        idleUntil(() -> upCounts().get(0).equals("5"));
        assertEquals("5", upCounts().get(0));
    }

    @Test
    public void imageViewerShowsTheImageAndLikes() {
        signIn("xiaoming@example.com");
        openWelfares();
        // The item click is delivered with the first child view, and the viewer intent is started
        // from the main activity.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent started = shadowOf(tabs).getNextStartedActivity();
        WelfareImageActivity viewer = Robolectric.buildActivity(WelfareImageActivity.class, started).setup().get();
        // The placeholder hides once the image has loaded, and the drawable must then be a bitmap.
        idleUntil(() -> viewer.placeholderView.getVisibility() == View.GONE);
        assertEquals(View.GONE, viewer.placeholderView.getVisibility());
        assertTrue(viewer.imageView.getDrawable() instanceof BitmapDrawable);
        TextView count = (TextView) viewer.findViewById(R.id.welfare_up_count_text);
        assertEquals("5", count.getText().toString());
        tap(count);
        idleUntil(() -> count.getText().toString().equals("6"));
        assertEquals("6", count.getText().toString());

        // Folders and disk sizes are prepared after the like and before sharing, so the share
        // target has storage to work with.
        AppUtils.createDefaultFolders(context);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        GridView targets = (GridView) viewer.findViewById(R.id.share_grid);
        targets.performItemClick(null, 0, 0); // QQ
        // The share reports through a toast, and waiting for this exact text passes over earlier
        // toasts.
        idleUntil(() -> "QQ分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("QQ分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void welfareWithoutAnImageRefusesSaveAndDownload() {
        // A welfare with only an id set has no image to load.
        Welfare welfare = new Welfare();
        welfare.setId(3);
        WelfareImageActivity viewer = Robolectric.buildActivity(WelfareImageActivity.class,
                new Intent(context, WelfareImageActivity.class).putExtra("welfare", welfare)).setup().get();
        // Without an image, the placeholder stays visible.
        assertEquals(View.VISIBLE, viewer.placeholderView.getVisibility());
        viewer.findViewById(R.id.welfare_save_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving is refused with a toast while no image is loaded.
        assertEquals("图片正在加载，请稍候", ShadowToast.getTextOfLatestToast());
        // download asks nothing of the storage or the network
        viewer.findViewById(R.id.welfare_download_layout).performClick();
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void likeWhenSignedOutOpensSignIn() {
        openWelfares();
        tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.up_count));
        Intent started = shadowOf(tabs).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), started.getComponent().getClassName());
        // The first item's count stays at 5.
        assertEquals("5", upCounts().get(0));
    }
}
