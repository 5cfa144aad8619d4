/*
 * Drives SearchActivity through the search helper, with or without a starting keyword, and checks
 * the stored history through the SearchHistoryContract provider that historyCount counts. The
 * tests cover a results list and its saved history row, then the empty-keyword toast and the empty
 * view for a search with no match. They also cover hints that appear only after the typing delay,
 * clearing history, re-running a saved row, and the AuthorActivity reached from ComicActivity's
 * author tap. The tall screen qualifier on the class gives the lists height, so rows are laid out
 * as children.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrono.comics.model.Comic;
import com.lorrono.comics.provider.SearchHistoryContract;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Search by keyword, its history and live hints, and the author's comics. */
@Config(qualifiers = "w360dp-h1600dp")
public class SearchTest extends AppTestCase {

    /**
     * A null keyword leaves the extra off so the field starts empty; otherwise the keyword goes
     * under "keyword" and setup runs the lifecycle to resumed.
     */
    private SearchActivity search(String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (keyword != null) {
            intent.putExtra("keyword", keyword);
        }
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private int historyCount() {
        // No projection or selection, so every stored row is counted; try-with-resources closes
        // the cursor after getCount.
        try (Cursor c = context.getContentResolver().query(SearchHistoryContract.contentUri, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void keywordShowsResultsSavesHistoryAndTapOpensComic() {
        SearchActivity activity = search("林川");
        idleUntil(() -> ThemePagesTest.showsAll(activity, "龙之旅人", "星海学园"));
        // Restates the condition idleUntil was given, so the test itself asserts it.
        assertTrue(ThemePagesTest.showsAll(activity, "龙之旅人", "星海学园"));
        try (Cursor c = context.getContentResolver().query(SearchHistoryContract.contentUri, null, null, null, null)) {
            // moveToFirst is false when nothing was saved; the first row's "content" column must
            // hold the searched keyword.
            assertTrue(c.moveToFirst());
            assertEquals("林川", c.getString(c.getColumnIndex("content")));
        }
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list_result)).getRefreshableView();
        // Scans from position 0, skipping items that are not Comic and Comics with other names,
        // until it reaches the wanted comic.
        int position = 0;
        while (!(list.getItemAtPosition(position) instanceof Comic)
                || !"星海学园".equals(((Comic) list.getItemAtPosition(position)).getName())) {
            position++;
        }
        // getChildAt indexes laid-out rows, so the found position must be on screen; the id
        // argument simply reuses the position.
        list.performItemClick(list.getChildAt(position), position, position);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComicActivity.class.getName(), next.getComponent().getClassName());
        // The comic's id travels as the String "3", not an int.
        assertEquals("3", next.getStringExtra("id"));
    }

    @Test
    public void emptyKeywordAsksForOneAndNoMatchShowsEmptyView() {
        SearchActivity activity = search(null);
        // With an empty field the search tap only shows a toast, and historyCount stays 0 because
        // nothing is saved.
        activity.findViewById(R.id.search).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, historyCount());

        ((EditText) activity.findViewById(R.id.keyword)).setText("不存在的漫画");
        // A keyword with no results must leave the empty view visible rather than an empty list.
        activity.findViewById(R.id.search).performClick();
        View empty = activity.findViewById(R.id.emptyview);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void typingShowsLiveHints() {
        // Started without a keyword so the field is empty and the setText below is the only
        // typing.
        SearchActivity activity = search(null);
        ((EditText) activity.findViewById(R.id.keyword)).setText("樱花");
        // the lookup waits for a one-second pause in typing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The hint list is filled only after the one-second idle above has elapsed.
        idleUntil(() -> ThemePagesTest.showsAll(activity, "樱花便利店"));
        assertTrue(ThemePagesTest.showsAll(activity, "樱花便利店"));
    }

    @Test
    public void clearingHistoryEmptiesIt() {
        // This first activity runs the search that writes the single history row; the wait keeps
        // the second activity from opening before it exists.
        search("猫咪");
        idleUntil(() -> historyCount() == 1);
        SearchActivity activity = search(null);
        // the soft keyboard comes up for the empty field and shrinks the layout: history shows
        View root = activity.findViewById(R.id.search_fragment);
        // Laying out the root 300 px shorter than it was is the size change the activity reacts
        // to.
        root.layout(0, 0, root.getWidth(), root.getHeight() - 300);
        idleUntil(() -> ThemePagesTest.showsAll(activity, "猫咪", "清除历史记录"));
        assertTrue(ThemePagesTest.showsAll(activity, "猫咪", "清除历史记录"));
        // Clearing deletes the stored rows and swaps the list for its no-history text.
        activity.findViewById(R.id.clear_history).performClick();
        idleUntil(() -> ThemePagesTest.showsAll(activity, "暂无搜索没有记录"));
        assertEquals(0, historyCount());
        // The old keyword must be gone from the screen as well as from the provider.
        assertFalse(ThemePagesTest.showsAll(activity, "猫咪"));
    }

    @Test
    public void tappingAHistoryRowSearchesItAgain() {
        search("猫咪");
        idleUntil(() -> historyCount() == 1);
        SearchActivity activity = search(null);
        ListView history = (ListView) activity.findViewById(R.id.list_history);
        // More than one item must be present before position 0 is tapped.
        idleUntil(() -> history.getCount() > 1);
        // No row view is passed; position 0 is the saved keyword, which fills the field at once
        // and then loads the results.
        history.performItemClick(null, 0, 0);
        assertEquals("猫咪", ((EditText) activity.findViewById(R.id.keyword)).getText().toString());
        idleUntil(() -> ThemePagesTest.showsAll(activity, "猫咪侦探社"));
        assertTrue(ThemePagesTest.showsAll(activity, "猫咪侦探社"));
    }

    @Test
    public void authorTapOnComicPageListsAuthorsComics() {
        // Comic id "1" is the one whose detail page shows the author.
        ComicActivity comic = Robolectric.buildActivity(ComicActivity.class,
                new Intent(context, ComicActivity.class).putExtra("id", "1")).setup().get();
        idleUntil(() -> ThemePagesTest.showsAll(comic, "作者：林川"));
        comic.findViewById(R.id.comic_detail_author_text).performClick();
        // The author tap passes the author under "tag", and the same intent builds AuthorActivity,
        // so the author list is driven only by that extra.
        Intent next = shadowOf(comic).getNextStartedActivity();
        assertEquals("林川", next.getStringExtra("tag"));
        AuthorActivity author = Robolectric.buildActivity(AuthorActivity.class, next).setup().get();
        idleUntil(() -> ThemePagesTest.showsAll(author, "龙之旅人", "星海学园"));
        assertTrue(ThemePagesTest.showsAll(author, "龙之旅人", "星海学园"));
    }
}
