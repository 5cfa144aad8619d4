/*
 * Covers FragmentTabs features beyond the tab contents: the home title bar buttons and
 * pull-to-refresh, a locked category's sign-in tip, the update check and tab selection from an
 * Intent. start builds the activity with an optional tab extra. drag synthesises a vertical swipe,
 * and endSpinnerAnimation ends the refresh spinner's animation, which Robolectric never draws.
 * Reloads are detected by the "info_update_key" preference timestamp growing, so the first load
 * must be recorded before a baseline is read.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.DeepLinks;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.UmengUpdatePrefs;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's title bar, pull-to-refresh, locked category tip, update check and the tab
 * chosen by an Intent.
 */
public class MainScreenExtrasTest extends AppTestCase {

    /**
     * A negative tab leaves the extra out, so the activity opens its default tab ("main", as
     * asserted below).
     */
    private ActivityController<FragmentTabs> start(int tab) {
        Intent intent = new Intent(context, FragmentTabs.class);
        if (tab >= 0) {
            intent.putExtra("tab_index_internal_key", tab);
        }
        return Robolectric.buildActivity(FragmentTabs.class, intent).setup();
    }

    private static void drag(View view, float fromY, float toY) {
        // All events share down time t. Moves are 10 ms apart and the up comes at t + 120.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten even steps give a gradual pull. For drag(refresh, 50, 600), step 5 is at 50 +
            // 550 * 5 / 10 = 325.
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /**
     * Robolectric does not draw, so the spinner's move-into-place animation never ends; end it as
     * a drawn frame would (SwipeRefreshLayout calls its listener from there).
     */
    private static void endSpinnerAnimation(ViewGroup refresh) throws Exception {
        // onAnimationEnd is protected on View, so it is reached by reflection. It is applied only
        // to children whose simple class name is CircleImageView, matched by name rather than by
        // type.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(refresh.getChildAt(i));
            }
        }
    }

    @Test
    public void homeTitleBarOpensMyComicsScrollsToTopAndPullReloads() throws Exception {
        FragmentTabs tabs = start(-1).get();
        ListView list = (ListView) tabs.findViewById(R.id.info_list_view);
        // Also waits for the update timestamp, so the first load is recorded before the baseline
        // below is read.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2
                && Prefs.getLong(context, "info_update_key") > 0);

        tabs.findViewById(R.id.action_my_comic).performClick();
        Intent my = shadowOf(tabs).getNextStartedActivity();
        assertEquals(MyComicActivity.class.getName(), my.getComponent().getClassName());
        assertEquals(1, my.getIntExtra("tab", -1));

        // Scrolls well away from the top so the refresh button's scroll back can be seen. The
        // one-second idle lets that scroll settle.
        list.scrollListBy(2000);
        assertTrue(list.getFirstVisiblePosition() > 0);
        tabs.findViewById(R.id.action_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getFirstVisiblePosition());

        // Baseline; the pull-to-refresh counts as having reloaded only once the timestamp exceeds
        // this.
        long loaded = Prefs.getLong(context, "info_update_key");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) tabs.findViewById(R.id.info_swipe_refresh_layout);
        // Pausing the choreographer before the drag ties frame callbacks to the idleFor steps of
        // the loop below.
        ShadowChoreographer.setPaused(true);
        drag(refresh, 50, 600);
        assertTrue(refresh.isRefreshing());
        endSpinnerAnimation(refresh);
        // frames now advance only with the clock (the spinner animates until the answer is in)
        for (int i = 0; i < 500 && Prefs.getLong(context, "info_update_key") <= loaded; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(Prefs.getLong(context, "info_update_key") > loaded);
        // The spinner stops once the reload's answer has been handled.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void lockedCategoryAsksToSignInWhenSignedOut() {
        // Index 2 is the "search" tab, as the tab test below confirms.
        FragmentTabs tabs = start(2).get();
        View grid = tabs.findViewById(R.id.search_theme_grid);
        idleUntil(() -> DayTabTest.texts(grid).contains("悬疑"));
        // The loop keeps the last grid child whose texts contain the category. If none matches,
        // cell stays null and the next line throws.
        View cell = null;
        for (int i = 0; i < ((ViewGroup) grid).getChildCount(); i++) {
            View child = ((ViewGroup) grid).getChildAt(i);
            if (DayTabTest.texts(child).contains("悬疑")) {
                cell = child;
            }
        }
        assertEquals(View.VISIBLE, cell.findViewById(R.id.search_theme_lock).getVisibility());

        cell.findViewById(R.id.search_theme_cover).performClick();
        // Idling runs posted work, so both the missing activity start and the dialog are settled
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(tabs).getNextStartedActivity()); // the locked cover opens nothing
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("显示分类", shadowOf(tip).getTitle().toString());
        // Confirming the tip takes the user to SignInActivity.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(tabs).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void updateCheckWithNoUpdateClearsTheMineBadgeAndFeedbackSyncs() {
        AppUtils.markUpdatePushed(context); // a pushed update left the "mine" flag set
        FragmentTabs tabs = start(3).get();
        // The badge belongs to the fourth tab indicator, index 3, the tab this test opens.
        TextView badge = (TextView) ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget()
                .getChildTabViewAt(3).findViewById(R.id.badge);
        // The update check runs asynchronously; the flag is cleared only when it reports no
        // update.
        idleUntil(() -> !UmengUpdatePrefs.getSerialUpdateFlag(context));
        assertFalse(UmengUpdatePrefs.getSerialUpdateFlag(context));
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.btn_left).getVisibility());
        // Positive timestamps for the update check and the feedback sync show that both ran.
        assertTrue(UmengUpdatePrefs.getLastUpdateTime(context) > 0);
        assertTrue(Prefs.getLong(context, "feedback_internal_key") > 0);
        // The no-update path leaves the activity open.
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void tabIndexInTheIntentSelectsThatTabOnResume() {
        ActivityController<FragmentTabs> controller = start(-1);
        TabHost host = (TabHost) controller.get().findViewById(android.R.id.tabhost);
        assertEquals("main", host.getCurrentTabTag());

        // FragmentTabs is singleTask: a new start pauses it, hands it the Intent and resumes it
        controller.pause().newIntent(new Intent(context, FragmentTabs.class)
                .putExtra("tab_index_internal_key", 2)).resume();
        assertEquals("search", host.getCurrentTabTag());
        host.setCurrentTab(0);
        // A plain pause and resume reuses the same Intent, and the tab index must not be applied a
        // second time.
        controller.pause().resume(); // applied once only
        assertEquals("main", host.getCurrentTabTag());

        // This deep link's Intent selects the "account" tab.
        controller.pause().newIntent(DeepLinks.buildIntentForUrl(context, "bdcomic://m.com")).resume();
        assertEquals("account", host.getCurrentTabTag());
    }
}
