/*
 * Checks the topic order in the square and in one comic's topic list. rowTexts binds every adapter
 * row fresh and reads one TextView from each; showTopics builds TopicsActivity from an intent and
 * waits for content text. Other topic tests reuse both helpers.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Topic lists: the square and a comic's topics. */
public class TopicsTest extends SocialTestCase {

    /** The text of view textId in each row, as the list binds it when scrolled to. */
    static List<String> rowTexts(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Rows that lack textId give null and are skipped, so the result can be shorter than
            // getCount.
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    static ListView showTopics(Intent intent) {
        TopicsActivity activity = Robolectric.buildActivity(TopicsActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_container);
        // Waits for rows that carry content text, not just for any rows.
        idleUntil(() -> !rowTexts(list, R.id.content).isEmpty());
        return list;
    }

    @Test
    public void squareListsAllTopicsNewestFirst() {
        Intent intent = new Intent(context, TopicsActivity.class).putExtra("type", 3);
        assertEquals(List.of("店长和常客到底会不会在一起？", "第3话的龙谷太震撼了！", "[公告]龙谷篇上线啦，欢迎大家来吐槽！"),
                rowTexts(showTopics(intent), R.id.content));
    }

    @Test
    public void comicTopicsListOnlyThatComic() {
        Intent intent = new Intent(context, TopicsActivity.class).putExtra("type", 1).putExtra("id", 1)
                .putExtra("comic_name", "龙之旅人");
        // Of the square's three topics, the two belonging to comic 1 remain, in the same order.
        assertEquals(List.of("第3话的龙谷太震撼了！", "[公告]龙谷篇上线啦，欢迎大家来吐槽！"),
                rowTexts(showTopics(intent), R.id.content));
    }
}
