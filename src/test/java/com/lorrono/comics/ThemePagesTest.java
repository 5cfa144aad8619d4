/*
 * Opens theme pages the way a deep link does and checks their visible text. open first resolves
 * the link through the package manager to prove the manifest routes it to the expected activity,
 * then builds that activity with the link intent and waits until every expected string appears
 * inside some shown TextView. shownTexts and showsAll walk the window's view tree for that check.
 * Two tests go on to click an item and check that the next intent resolves to ComicActivity.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Theme pages reached by deep links: subject (sub-themes), common lists and the HTML "mud" page. */
@Config(qualifiers = "w360dp-h1600dp")
public class ThemePagesTest extends AppTestCase {

    /**
     * Collects text depth-first in child order, appending to out and returning it so the calls can
     * nest. A TextView counts only when isShown, which is also false when an ancestor is hidden,
     * so text under a hidden group is skipped.
     */
    static List<String> shownTexts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Whether each expected text is part of some text shown under the activity's window. */
    static boolean showsAll(Activity activity, String... expected) {
        List<String> texts = shownTexts(activity.getWindow().getDecorView(), new ArrayList<>());
        // Matching is by substring: an expected string passes if any shown text contains it, even
        // inside a longer text.
        return Stream.of(expected).allMatch(e -> texts.stream().anyMatch(t -> t.contains(e)));
    }

    private <T extends Activity> T open(Class<T> type, String link, String... expected) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // the link reaches the page through the manifest's intent filter
        assertEquals(type.getName(), context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Waits for content that loads after creation; the assert after it names the link when the
        // wait ends without a match.
        idleUntil(() -> showsAll(activity, expected));
        assertTrue(link, showsAll(activity, expected));
        return activity;
    }

    @Test
    public void subjectListShowsSubThemes() {
        // This test and the grid test open the same subject in two layouts, and both must show the
        // sub-theme names.
        open(SubjectActivity.class, "bdcomic://l.tl.com/20", "林川作品集", "轻松一夏", "编辑推荐：龙之旅人");
    }

    @Test
    public void subjectGridShowsSubThemes() {
        open(SubjectActivity.class, "bdcomic://g.tl.com/20", "林川作品集", "轻松一夏");
    }

    @Test
    public void commonGridListsThemeComics() {
        open(CommonActivity.class, "bdcomic://g.cl.com/10", "龙之旅人", "星海学园");
    }

    @Test
    public void commonListAndRankingListThemeComics() {
        CommonActivity common = open(CommonActivity.class, "bdcomic://l.cl.com/11", "樱花便利店", "猫咪侦探社");
        ListView comics = (ListView) common.findViewById(R.id.list);
        // The last row is clicked with no view, so only the position and id reach the click
        // listener.
        int last = comics.getCount() - 1;
        comics.performItemClick(null, last, comics.getItemIdAtPosition(last));
        Intent next = shadowOf(common).getNextStartedActivity();
        assertEquals(ComicActivity.class.getName(),
                context.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        // A second link, for the ranking list, is handled by the same CommonActivity.
        open(CommonActivity.class, "bdcomic://r.cl.com/12", "龙之旅人", "幻影都市");
    }

    @Test
    public void mudPageShowsHtmlItemsAndLinksToTheComic() {
        MudActivity activity = open(MudActivity.class, "bdcomic://x.rt.com/30",
                "《龙之旅人》讲述少年阿岳与幼龙的冒险。", "第3话龙谷篇已更新，快来追更吧！", "立即阅读");
        // The started intent carries the comic's deep link as its data, and the package manager
        // routes that link to ComicActivity.
        activity.findViewById(R.id.link_to_theme_detail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComicActivity.class.getName(),
                context.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals("bdcomic://rc.com/1", next.getDataString());
    }
}
