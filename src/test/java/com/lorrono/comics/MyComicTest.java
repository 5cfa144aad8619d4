/*
 * Tests MyComicActivity, whose "tab" extra picks the page: 0 for the recent-reads list, 2 for the
 * favorites grid. The recent test seeds ComicStore with three comics and a recent read for each.
 * It then deletes one entry in edit mode and clears the rest through a confirmation dialog. The
 * favorites test adds two favorites on the server for a device id. The local grid stays empty
 * until pull-to-refresh fetches the server's list and stores it.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.UserSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The "my comics" screen: recent reads, favorites. */
public class MyComicTest extends AppTestCase {

    private MyComicActivity open(int tab) {
        Intent intent = new Intent(context, MyComicActivity.class).putExtra("tab", tab);
        return Robolectric.buildActivity(MyComicActivity.class, intent).setup().get();
    }

    @Test
    public void recentReadsAreListedAndEditModeDeletesOneThenClearsAll() {
        ComicStore store = new ComicStore(context);
        // Ids 1 to 3 each get a stored name and a recent record. The second saveRecent value is
        // derived from the id, for example 101, 201, 301.
        for (int id = 1; id <= 3; id++) {
            ContentValues values = new ContentValues();
            values.put("comic_name", "漫画" + id);
            store.updateOrInsertComic(values, String.valueOf(id));
            store.saveRecent(id, id * 100 + 1, "第1话", 0, 0, 0);
        }
        MyComicActivity activity = open(0);
        ListView list = (ListView) activity.findViewById(R.id.recentList);
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals(3, list.getCount());
        // Comic 3, saved last, heads the list.
        assertEquals("漫画3", ((TextView) list.getChildAt(0).findViewById(R.id.comic_name)).getText().toString());

        activity.findViewById(R.id.tv_recent_edit).performClick();
        // In edit mode each row's edit_text deletes that row's recent entry; here it removes the
        // first.
        list.getChildAt(0).findViewById(R.id.edit_text).performClick();
        idleUntil(() -> list.getCount() == 2);
        assertEquals(2, list.getCount());

        // Clearing asks for confirmation first, and only the positive button empties the list.
        activity.findViewById(R.id.tv_recent_clear).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> list.getCount() == 0);
        assertEquals(0, list.getCount());
        // With no entries left, the empty image is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_img).getVisibility());
    }

    @Test
    public void favoritesPullToRefreshSavesTheServersList() {
        UserSession.setDeviceId(context, "dev-fav");
        // One-element array used as a counter, since the callback lambda cannot change a local
        // int.
        int[] added = {0};
        for (String id : new String[] {"2", "4"}) {
            ApiRequests.addFavorite(context, null, "dev-fav", id, null, r -> added[0]++, e -> { });
        }
        idleUntil(() -> added[0] == 2);
        MyComicActivity activity = open(2);
        PullToRefreshGridView refresh = (PullToRefreshGridView) activity.findViewById(R.id.favorite_gridview);
        GridView grid = refresh.getRefreshableView();
        // The device's favorites exist only on the server at this point, so the grid starts empty
        // and shows its empty view.
        idleUntil(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, grid.getCount());

        // setRefreshing fires the refresh listener, which fetches the server's favorites and fills
        // the grid with both.
        refresh.setRefreshing();
        idleUntil(() -> grid.getChildCount() == 2);
        assertEquals(2, grid.getCount());
        // the last added first
        assertEquals("猫咪侦探社[完]", ((TextView) grid.getChildAt(0).findViewById(R.id.thumb_text)).getText().toString());
    }
}
