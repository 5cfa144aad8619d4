package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.Comics;
import com.lorrono.comics.provider.ComicContract;
import com.lorrono.comics.provider.FavoriteContract;
import com.lorrono.comics.provider.VolumeContract;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The comic page: detail, chapter grid, favorite toggle and opening a chapter. */
public class ComicDetailTest extends AppTestCase {

    private ComicActivity openComic(Intent intent) {
        ComicActivity activity = Robolectric.buildActivity(ComicActivity.class, intent).setup().get();
        // Section names come only from laid-out grid children, so a non-empty list means the
        // detail answer arrived and the grid has drawn.
        idleUntil(() -> sectionNames(activity).size() > 0);
        return activity;
    }

    /**
     * Collects the chapter name of each grid child in child order. The list is empty when the grid
     * is absent or has no children.
     */
    private static List<String> sectionNames(ComicActivity activity) {
        List<String> names = new ArrayList<>();
        GridView grid = (GridView) activity.findViewById(R.id.comic_detail_section_grid);
        // grid is null until the layout holding it is in place; the list then stays empty and
        // idleUntil keeps polling.
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i).findViewById(R.id.check_section_name_text);
            // Children without a chapter-name text view are skipped.
            if (cell != null) {
                names.add(cell.getText().toString());
            }
        }
        return names;
    }

    private static View sectionCell(ComicActivity activity, String name) {
        GridView grid = (GridView) activity.findViewById(R.id.comic_detail_section_grid);
        // Only laid-out children are searched, so the named chapter must be on screen to be found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = (TextView) grid.getChildAt(i).findViewById(R.id.check_section_name_text);
            if (text != null && name.equals(text.getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        // Fails the test with the chapter name as its message when no cell matches.
        throw new AssertionError(name);
    }

    private int count(Uri uri, String comicId) {
        // Counts the rows of the given provider URI whose comic_id equals comicId; the cursor
        // closes with the try block.
        try (Cursor c = context.getContentResolver().query(uri, null, "comic_id=?", new String[] {comicId}, null)) {
            return c.getCount();
        }
    }

    /** The device's favorites as the stand-in holds them. */
    private List<Integer> serverFavorites() {
        // Asks for page 0 of this device's favorites with an empty user key and waits for the
        // answer, so the server's state can be compared with the local rows.
        AtomicReference<Comics> mine = new AtomicReference<>();
        ApiRequests.fetchFavorites(context, 0, UserSession.getDeviceId(context), "", mine::set, e -> { });
        idleUntil(() -> mine.get() != null);
        // Maps each comic to its id; for example, a single favorite comic 2 gives [2].
        return mine.get().getComics().stream().map(Comic::getId).collect(Collectors.toList());
    }

    @Test
    public void deepLinkShowsComicAndSavesItWithVolumes() {
        // The link's path segment 1 is the comic id. resolveActivity checks that the manifest
        // routes this scheme and host to ComicActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bdcomic://rc.com/1"));
        assertEquals(ComicActivity.class.getName(), context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ComicActivity activity = openComic(link);
        assertEquals("龙之旅人", ((TextView) activity.findViewById(R.id.comic_detail_name_text)).getText().toString());
        assertEquals("作者：林川", ((TextView) activity.findViewById(R.id.comic_detail_author_text)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.comic_detail_description_text)).getText().toString()
                .startsWith("少年阿岳"));
        assertEquals(Set.of("第1话 启程", "第2话 风暴", "第3话 龙谷"), Set.copyOf(sectionNames(activity)));
        // Opening the comic saved one comic row and one volume row per chapter, which is three
        // rows for comic 1.
        assertEquals(1, count(ComicContract.contentUri, "1"));
        assertEquals(3, count(VolumeContract.contentUri, "1"));
    }

    @Test
    public void favoriteToggleAddsThenRemovesTheComic() {
        ComicActivity activity = openComic(new Intent(context, ComicActivity.class).putExtra("id", "2").putExtra("name", "樱花便利店"));
        View favorite = activity.findViewById(R.id.comic_detail_favorite_icon);
        // no device id yet: the first tap registers the device and asks to retry
        favorite.performClick();
        // The first tap fails because no device id is stored yet. The registration it triggers
        // stores the id, and the next wait covers that before the second tap.
        idleUntil(() -> "添加收藏失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> !UserSession.getDeviceId(context).isEmpty());
        favorite.performClick();
        idleUntil(() -> count(FavoriteContract.contentUri, "2") == 1);
        assertEquals(1, count(FavoriteContract.contentUri, "2"));
        // The add also reached the server: this device's favorites are exactly comic 2.
        assertEquals(List.of(2), serverFavorites());
        // signed out: the prompt offers to sign in so that favorites sync
        AlertDialog prompt = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d instanceof AlertDialog && "收藏成功！现在去登录，还能把收藏的漫画同步到云端，永不丢失哦"
                        .equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).findFirst().get();
        // Clicks the positive button of the sign-in prompt found above; after the looper idles,
        // its handler has started SignInActivity.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A third tap, now on a comic that is a favorite, removes it locally and then on the
        // server.
        favorite.performClick();
        idleUntil(() -> count(FavoriteContract.contentUri, "2") == 0);
        assertEquals("取消收藏成功!", ShadowToast.getTextOfLatestToast());
        // The server list is empty again after the removal.
        assertEquals(List.of(), serverFavorites());
    }

    @Test
    public void chapterTapOpensReader() {
        ComicActivity activity = openComic(new Intent(context, ComicActivity.class).putExtra("id", "1"));
        // Taps the second chapter of comic 1.
        sectionCell(activity, "第2话 风暴").performClick();
        // not on Wi-Fi: the app asks before reading
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the confirm button's handler runs and starts the reader.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), next.getComponent().getClassName());
        // The reader gets the comic id and the tapped chapter's id; the second chapter of comic 1
        // has id 102.
        assertEquals("1", next.getStringExtra("comic_id"));
        assertEquals("102", next.getStringExtra("section_id"));
    }

    @Test
    public void chapterTapOfflineShowsToastAndOnWifiOpensAtOnce() {
        ComicActivity activity = openComic(new Intent(context, ComicActivity.class).putExtra("id", "1"));
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // A null active network is the offline case: the tap only shows a toast and starts
        // nothing.
        network.setActiveNetworkInfo(null);
        sectionCell(activity, "第1话 启程").performClick();
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // On connected Wi-Fi no dialog appears, and the tap starts the reader at once with chapter
        // 101.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        sectionCell(activity, "第1话 启程").performClick();
        assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("section_id"));
    }

    @Test
    public void sectionLinkOpensReaderOverTheComic() {
        // A link with two path segments, comic 1 and chapter 103, opens the reader straight away
        // while the comic page stays open beneath it.
        ComicActivity activity = openComic(new Intent(Intent.ACTION_VIEW, Uri.parse("bdcomic://rc.com/1/103")));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("section_id"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void invalidLinkShowsErrorAndCloses() {
        // A non-numeric comic id in the link. openComic is not used here because its wait for a
        // filled grid would never succeed.
        ComicActivity activity = Robolectric.buildActivity(ComicActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("bdcomic://rc.com/abc"))).setup().get();
        // Idles so the posted finish and the error toast have run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("无效地址", ShadowToast.getTextOfLatestToast());
    }
}
