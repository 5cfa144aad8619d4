package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.model.ComicDetail;
import com.lorrono.comics.provider.VolumeContract;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.LoginHelper;
import com.lorrono.comics.util.Prefs;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Reader settings that change what the reader shows: night overlay, tap zones, orientation, brightness. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderSettingsTest extends AppTestCase {

    @Before
    public void firstLaunchDefaultsAndStoredChapters() {
        Prefs.prefs = null;
        // what the first launch stores: right-hand taps, page turning, left to right, portrait pager
        AppUtils.createDefaultFolders(context);
        AppUtils.setupDefaultSettings(context);
        Prefs.putInt(context, "screen_orientation_key", 1);
        AtomicReference<ComicDetail> detail = new AtomicReference<>();
        ApiRequests.fetchComicDetail(context, null, "dev-reader", "1", detail::set, e -> { });
        idleUntil(() -> detail.get() != null);
        new ComicStore(context).saveSections(detail.get().getSections(), 1);
    }

    /** Opens chapter 101 at its start (page -1), as the comic page does, and waits for the shown page's image. */
    private ReadActivity openReader() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelper.startReader(host, "1", "101", "第1话 启程", -1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Robolectric tells only the observers of volumes (not volumes/N) of a change to volumes;
        // passed on from before setup, which may already store the chapter's answer
        ContentResolver resolver = context.getContentResolver();
        resolver.registerContentObserver(VolumeContract.contentUri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                resolver.notifyChange(ContentUris.withAppendedId(VolumeContract.itemUri, 101), null);
            }
        });
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        // the pager layout waits for the shown page's image too
        idleUntil(() -> reader.pictures.size() == 3 && (reader.isListLayout()
                || reader.getPagerBitmap(reader.pictureViewPager, reader.pageIndex2) != null));
        assertEquals(3, reader.pictures.size());
        return reader;
    }

    private static String pageNumber(ReadActivity reader) {
        return ((TextView) reader.findViewById(R.id.tv_page_num)).getText().toString();
    }

    /** A single tap on the screen at the given share of its width, half way down. */
    private static void tap(Activity activity, float xShare) {
        View decor = activity.getWindow().getDecorView();
        float x = decor.getWidth() * xShare;
        float y = decor.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a tap is a single tap once the double-tap time has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void tapZonesFollowTheHandSetting() {
        ReadActivity reader = openReader();
        tap(reader, 0.5f); // the first-read tap-zone hint goes on a tap
        assertEquals("1/3", pageNumber(reader));
        // right hand: the left third turns to the next page, the right third back
        tap(reader, 0.15f);
        assertEquals("2/3", pageNumber(reader));
        tap(reader, 0.85f);
        assertEquals("1/3", pageNumber(reader));

        reader.findViewById(R.id.tv_hand).performClick();
        assertEquals(0, Prefs.getInt(context, "read_hand_type"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已切换翻页手势", ShadowToast.getTextOfLatestToast());
        tap(reader, 0.5f); // the new zones are shown until a tap
        // left hand: the right third turns to the next page
        tap(reader, 0.85f);
        assertEquals("2/3", pageNumber(reader));
    }

    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rightToLeftStartsOnTheRightAndSwipingRightTurnsToTheNextPage() {
        Prefs.putBoolean(context, "use_right_to_left_control_key", true);
        ReadActivity reader = openReader();
        // the chapter's first page is the pager's last item
        assertEquals("1/3", pageNumber(reader));
        assertEquals(2, reader.pictureViewPager.getCurrentItem());
        swipe(reader.pictureViewPager, 40, 280);
        assertEquals("2/3", pageNumber(reader));
        assertEquals(1, reader.pictureViewPager.getCurrentItem());
    }

    @Test
    public void orientationSettingOpensTheReaderInLandscapeAndItsButtonTurnsItBack() {
        Prefs.putInt(context, "screen_orientation_key", 0);
        ReadActivity reader = openReader();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, reader.getRequestedOrientation());
        TextView button = (TextView) reader.findViewById(R.id.tv_screen_type);
        assertEquals("竖屏", button.getText().toString());
        button.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.getRequestedOrientation());
        assertEquals("横屏", button.getText().toString());
        assertEquals(1, Prefs.getInt(context, "screen_orientation_key"));
    }

    @Test
    public void brightnessBarSetsTheWindowBrightnessAndStoresIt() {
        ReadActivity reader = openReader();
        SeekBar bar = (SeekBar) reader.findViewById(R.id.sb_brightness);
        assertEquals(50, bar.getProgress());
        bar.setProgress(30);
        assertEquals(0.3f, Prefs.getFloatWithDefault(context, "brightness_progress", -1f), 0.001f);
        assertEquals(0.3f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void nightModeFromTheSettingsScreenDarkensTheReader() {
        ReadActivity reader = openReader();
        assertNull(reader.findViewById(R.id.night_overlay));
        reader.findViewById(R.id.tv_settings).performClick();
        Intent next = shadowOf(reader).getNextStartedActivity();
        ReadSettingActivity settings = Robolectric.buildActivity(ReadSettingActivity.class, next).setup().get();
        settings.findViewById(R.id.night_mode_item).performClick();
        assertTrue(Prefs.getBoolean(context, "ngith_mode_key"));
        // the settings screen darkens at once; the reader when it is opened next
        assertNotNull(settings.findViewById(R.id.overlay));
        ReadActivity again = openReader();
        assertNotNull(again.findViewById(R.id.night_overlay));
    }
}
