/*
 * Prepares a decodable page in the share temp file before each test, then drives EditImageActivity
 * through a stroke, the back confirmation and the share tap. That tap must rewrite the page and
 * start WeiboShareActivity with text built from the comic and section names. The remaining tests
 * build WeiboShareActivity directly through weiboScreen with type 0 or 1 and post through send,
 * checking the stored tokens and the character limit that disables sending.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.StorageHelper;
import com.lorrono.comics.util.WeiboAccountHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Annotating a reader page and the Weibo share screen (Sina and Tencent). Native graphics, so the
 * page files decode (the pom opens java.io for Robolectric's file-descriptor interceptor).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreensTest extends AppTestCase {

    private File sharedPage;

    @Before
    public void readerHasWrittenThePageToShare() throws Exception {
        // Clears the static Prefs.prefs field so this test does not start from a value left there
        // by an earlier one.
        Prefs.prefs = null;
        // External storage reports 100,000 blocks with 50,000 free and 50,000 available, so space
        // checks see room to write.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        // the launch stores the download path; sharing a page writes it to the share temp file
        AppUtils.createDefaultFolders(context);
        // resolveDownloadPath must run before loadConfig, since the share temp path is derived
        // from the configured download path.
        StorageHelper storage = StorageHelper.getInstance();
        storage.resolveDownloadPath(context);
        sharedPage = new File(storage.shareTempPath(context, storage.loadConfig(context).getDownload_path()));
        // The temp file may sit in a folder that does not exist yet.
        sharedPage.getParentFile().mkdirs();
        // A 200×300 white bitmap saved as JPEG at quality 90 gives the editor a real page to
        // decode under native graphics.
        Bitmap page = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        try (OutputStream out = new FileOutputStream(sharedPage)) {
            page.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * All three events share down time t, so the view sees one gesture: down at (10,10), a move to
     * (60,80) 50 ms later, and up at (100,120) at 100 ms.
     */
    private static void stroke(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 80, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 120, 0));
    }

    @Test
    public void drawingOnThePageAndSharingToWeiboOpensTheWeiboScreenWithTheText() throws Exception {
        // share_type 1 with the comic and section names; the share text asserted below is built
        // from these two names.
        Intent intent = new Intent(context, EditImageActivity.class)
                .putExtra("share_type", 1).putExtra("comic_name", "龙之旅人").putExtra("section_name", "第1话 启程");
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // the page is decoded and shown to draw on
        idleUntil(() -> editor.drawView.getMeasuredWidth() > 1);
        assertTrue(editor.drawView.getMeasuredWidth() > 1);
        // The stroke marks the page as edited, which is what makes back ask before leaving.
        stroke(editor.drawView);

        // back with a stroke asks first; 继续编辑 keeps the screen
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("确定放弃编辑图片吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the negative button must leave the editor open.
        assertFalse(editor.isFinishing());

        // Setting the time to 0 makes any rewrite detectable as lastModified > 0.
        sharedPage.setLastModified(0);
        editor.findViewById(R.id.share).performClick();
        // peek waits for the start without consuming it; getNextStartedActivity then takes the
        // intent.
        idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent weibo = shadowOf(editor).getNextStartedActivity();
        assertEquals(WeiboShareActivity.class.getName(), weibo.getComponent().getClassName());
        // The comic name goes in the title marks and the section name follows, giving the default
        // post text.
        assertEquals("我正在看《龙之旅人》第1话 启程，来自漫画", weibo.getStringExtra("content"));
        // the drawn page was written again for the share
        assertTrue(sharedPage.lastModified() > 0);
        // The editor finishes once it has handed off to the share screen.
        assertTrue(editor.isFinishing());
    }

    /**
     * Type 0 and 1 pick the two services, as the titles asserted in the tests show; the
     * application context is used since this helper is static.
     */
    private static WeiboShareActivity weiboScreen(int type, String content) {
        // as ShareImageTask starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiboShareActivity.class)
                .putExtra("type", type).putExtra("content", content);
        return Robolectric.buildActivity(WeiboShareActivity.class, intent).setup().get();
    }

    /**
     * Send must end with the given toast and the share screen finishing.
     */
    private static void send(WeiboShareActivity screen, String expectedToast) {
        screen.findViewById(R.id.share_send_button).performClick();
        idleUntil(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sinaWeiboSignsInOnceThenPostsThePage() {
        WeiboShareActivity screen = weiboScreen(0, "我正在看《龙之旅人》第1话 启程，来自漫画");
        assertEquals("新浪微博", ((TextView) screen.findViewById(R.id.title_bar_title)).getText().toString());
        // No valid token exists before the first send, so the send has to sign in first.
        assertFalse(WeiboAccountHelper.readAccessToken(context).isSessionValid());
        send(screen, "微博分享成功");
        // the sign-in is kept for the next share
        assertTrue(WeiboAccountHelper.readAccessToken(context).isSessionValid());
    }

    @Test
    public void tencentWeiboSignsInAndPostsThePage() {
        WeiboShareActivity screen = weiboScreen(1, "我正在看《龙之旅人》第1话 启程，来自漫画");
        assertEquals("腾讯微博", ((TextView) screen.findViewById(R.id.title_bar_title)).getText().toString());
        send(screen, "腾讯微博分享成功");
        // The Tencent share leaves a non-empty access token stored under its own preference key.
        assertFalse(Prefs.getString(context, "qq_access_token_key").isEmpty());
    }

    @Test
    public void textOverWeibosLimitCannotBeSent() {
        WeiboShareActivity screen = weiboScreen(0, "我正在看《龙之旅人》第1话 启程，来自漫画");
        TextView count = (TextView) screen.findViewById(R.id.input_count_text);
        // The default text is 21 characters, leaving 140 − 21 = 119.
        assertEquals("119", count.getText().toString());
        ((EditText) screen.findViewById(R.id.main_content)).setText("漫".repeat(141));
        // 141 characters give 140 − 141 = −1, and a negative count disables the send button.
        assertEquals("-1", count.getText().toString());
        assertFalse(screen.findViewById(R.id.share_send_button).isEnabled());
    }
}
