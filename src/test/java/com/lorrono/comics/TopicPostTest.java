/*
 * Posts a topic from one comic's topic list and checks where it shows up. A signed-in user opens
 * the comic's topics, the new-post button starts TopicPostActivity, and its submit finishes with
 * RESULT_OK. The new topic must then head both the list that was already open and a freshly built
 * one. Without a sign-in, the same button opens SignInActivity instead.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Posting a topic from a comic's topic list. */
public class TopicPostTest extends SocialTestCase {

    @Test
    public void postedTopicShowsInTheComicsTopics() {
        signIn("xiaoming@example.com");
        Intent comicTopics = new Intent(context, TopicsActivity.class).putExtra("type", 1).putExtra("id", 1)
                .putExtra("comic_name", "龙之旅人");
        TopicsActivity topics = Robolectric.buildActivity(TopicsActivity.class, comicTopics).setup().get();
        ListView open = (ListView) topics.findViewById(R.id.lv_container);
        // The open list has to finish its first load before posting, so its first row later shows
        // a refresh after the post.
        idleUntil(() -> !TopicsTest.rowTexts(open, R.id.content).isEmpty());
        assertTrue(topics.findViewById(R.id.btn_new_complaint).performClick());
        Intent started = shadowOf(topics).getNextStartedActivity();
        assertEquals(TopicPostActivity.class.getName(), started.getComponent().getClassName());

        TopicPostActivity post = Robolectric.buildActivity(TopicPostActivity.class, started).setup().get();
        post.<android.widget.EditText>findViewById(R.id.main_content).setText("阿岳什么时候找到父亲？");
        // the submit click is dropped within 500 ms of the last click (AppUtils.isFastClick)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // submitButton is read as a field of the activity.
        assertTrue(post.submitButton.performClick());
        idleUntil(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());

        // The list opened before posting now shows the new topic first without being rebuilt.
        assertEquals("阿岳什么时候找到父亲？", TopicsTest.rowTexts(open, R.id.content).get(0));
        // A new screen built from the same intent loads again and also puts the topic first.
        ListView fresh = TopicsTest.showTopics(comicTopics);
        assertEquals("阿岳什么时候找到父亲？", TopicsTest.rowTexts(fresh, R.id.content).get(0));
    }

    @Test
    public void postingWhenSignedOutOpensSignIn() {
        // There is no signIn here, so the session holds no user.
        Intent comicTopics = new Intent(context, TopicsActivity.class).putExtra("type", 1).putExtra("id", 1);
        TopicsActivity topics = Robolectric.buildActivity(TopicsActivity.class, comicTopics).setup().get();
        assertTrue(topics.findViewById(R.id.btn_new_complaint).performClick());
        Intent started = shadowOf(topics).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), started.getComponent().getClassName());
    }
}
