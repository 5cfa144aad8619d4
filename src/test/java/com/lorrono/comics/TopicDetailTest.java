/*
 * Opens a topic from the square through a row's more button, checks its comments, then replies and
 * confirms the reply from a second account. openFromSquare builds the square, binds the chosen
 * row, clicks its button and builds TopicActivity from the started intent. comments unwraps the
 * pull-to-refresh list and is also used by TopicVoteTest.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrono.comics.model.Replies;
import com.lorrono.comics.util.ApiRequests;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A topic opened from the square: its comments, and a reply to it. */
public class TopicDetailTest extends SocialTestCase {

    /** Opens the square's topic at position through the row's more button. */
    TopicActivity openFromSquare(int position) {
        TopicsActivity square = Robolectric.buildActivity(TopicsActivity.class,
                new Intent(context, TopicsActivity.class).putExtra("type", 3)).setup().get();
        ListView list = (ListView) square.findViewById(R.id.lv_container);
        // Waits until the square has loaded past position, so the row exists.
        idleUntil(() -> list.getCount() > position);
        // The row view is bound fresh from the adapter instead of being taken from the screen, so
        // the click works even for rows that are not laid out.
        assertTrue(list.getAdapter().getView(position, null, list).findViewById(R.id.btn_more).performClick());
        Intent started = shadowOf(square).getNextStartedActivity();
        return Robolectric.buildActivity(TopicActivity.class, started).setup().get();
    }

    static ListView comments(TopicActivity activity) {
        // The rows live in the inner ListView of the pull-to-refresh widget; the widget itself is
        // not a ListView.
        return ((PullToRefreshListView) activity.findViewById(R.id.topic_list_view)).getRefreshableView();
    }

    @Test
    public void replyShowsInCommentsAndReachesTheAuthor() {
        signIn("admin@comics.example");
        TopicActivity topic = openFromSquare(1);
        ListView list = comments(topic);
        // Row 0 holds the opened topic's own text, the same as square row 1; the second row is the
        // existing comment.
        idleUntil(() -> TopicsTest.rowTexts(list, R.id.topic_time).size() == 2);
        assertEquals(List.of("第3话的龙谷太震撼了！", "下一话更精彩，敬请期待～"), TopicsTest.rowTexts(list, R.id.topic_time));

        ((EditText) topic.findViewById(R.id.reply_input)).setText("龙谷篇画得真好");
        // the send click is dropped within 500 ms of the last click (AppUtils.isFastClick)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(topic.findViewById(R.id.send_button).performClick());
        idleUntil(() -> TopicsTest.rowTexts(list, R.id.topic_time).size() == 3);
        // The new reply lands at index 1, right after the topic row and ahead of the older
        // comment.
        assertEquals("龙谷篇画得真好", TopicsTest.rowTexts(list, R.id.topic_time).get(1));

        // Signing in again replaces the stored session, and the returned user's token authorizes
        // the fetch.
        String authorToken = signIn("xiaoming@example.com").getToken();
        AtomicReference<Replies> replies = new AtomicReference<>();
        ApiRequests.fetchReplies(context, 2, 1, authorToken, replies::set, e -> { });
        idleUntil(() -> replies.get() != null);
        // The reply just sent is expected first among that account's fetched replies.
        assertEquals("龙谷篇画得真好", replies.get().getMessages().get(0).getComment().getContent());
    }
}
