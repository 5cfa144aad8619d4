/*
 * Signs in, opens the my-messages screen on tab 0 and polls the main looper until the
 * pull-to-refresh list has reply rows. It then checks the name, reply text and topic line of the
 * single row, each read through TopicsTest.rowTexts by row view id.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The replies tab of my messages. */
public class MyRepliesTest extends SocialTestCase {

    @Test
    public void repliesTabListsMessages() {
        signIn("xiaoming@example.com");
        Intent intent = new Intent(context, MyMessageActivity.class).putExtra("tab", 0);
        MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class, intent).setup().get();
        // The pull-to-refresh wrapper holds the real ListView, and rowTexts has to read rows from
        // that inner list.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.resource_list)).getRefreshableView();
        idleUntil(() -> !TopicsTest.rowTexts(list, R.id.reply).isEmpty());
        assertEquals(List.of("漫画小编[官方]评论了我"), TopicsTest.rowTexts(list, R.id.reply_name));
        assertEquals(List.of("下一话更精彩，敬请期待～"), TopicsTest.rowTexts(list, R.id.reply));
        assertEquals(List.of("我吐槽了《龙之旅人》:第3话的龙谷太震撼了！"), TopicsTest.rowTexts(list, R.id.topic_name));
    }
}
