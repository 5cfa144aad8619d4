/*
 * Votes a topic up and takes the vote back, both in the square and on the topic's page. openSquare
 * builds the square and waits for its three topics, storing the activity and list in fields the
 * helpers read. row binds a fresh row view, so upCount reads the adapter's current data after each
 * vote. tapUp waits past the fast-click window before clicking.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Voting a topic up and taking the vote back, in the square and on the topic's page. */
public class TopicVoteTest extends SocialTestCase {

    /**
     * Set by openSquare, which every test calls before using the row helpers.
     */
    private TopicsActivity square;
    private ListView list;

    private void openSquare() {
        square = Robolectric.buildActivity(TopicsActivity.class,
                new Intent(context, TopicsActivity.class).putExtra("type", 3)).setup().get();
        list = (ListView) square.findViewById(R.id.lv_container);
        idleUntil(() -> list.getCount() == 3);
    }

    private View row(int position) {
        // A null convertView makes the adapter build and bind a new row, so the row reflects data
        // changed by an earlier vote.
        return list.getAdapter().getView(position, null, list);
    }

    private String upCount(int position) {
        return ((TextView) row(position).findViewById(R.id.upcount)).getText().toString();
    }

    private void tapUp(View button) {
        // taps within 500 ms of the last are dropped (AppUtils.isFastClick)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button.performClick());
    }

    @Test
    public void upThenCancelInTheSquareUpdatesTheCount() {
        signIn("xiaoming@example.com");
        openSquare();
        assertEquals("0", upCount(1));
        // A fresh row is bound for each tap, so the second tap on the same button acts on the
        // updated state: the count goes from 0 to 1, then back to 0.
        tapUp(row(1).findViewById(R.id.btn_up));
        idleUntil(() -> upCount(1).equals("1"));
        assertEquals("1", upCount(1));
        tapUp(row(1).findViewById(R.id.btn_up));
        idleUntil(() -> upCount(1).equals("0"));
        assertEquals("0", upCount(1));
    }

    @Test
    public void upOnTheTopicPageUpdatesTheHeaderCount() {
        signIn("xiaoming@example.com");
        openSquare();
        assertTrue(row(1).findViewById(R.id.btn_more).performClick());
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class,
                shadowOf(square).getNextStartedActivity()).setup().get();
        ListView comments = TopicDetailTest.comments(topic);
        idleUntil(() -> TopicsTest.rowTexts(comments, R.id.topic_time).size() == 2);
        // item_divider is the TextView that holds the header's up count, and tapping it casts the
        // vote.
        TextView count = (TextView) topic.findViewById(R.id.item_divider);
        assertEquals("0", count.getText().toString());
        tapUp(count);
        idleUntil(() -> count.getText().toString().equals("1"));
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void voteWhenSignedOutOpensSignIn() {
        openSquare();
        // When signed out, the tap opens sign-in and the count stays at 0.
        tapUp(row(1).findViewById(R.id.btn_up));
        Intent started = shadowOf(square).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("0", upCount(1));
    }
}
