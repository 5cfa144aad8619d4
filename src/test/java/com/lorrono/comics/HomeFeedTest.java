/*
 * Drives the home tab of FragmentTabs and checks what the homepage feed produces: theme-block
 * rows, banners, taps, the footer request and the cache. startHome builds and sets up the
 * activity, stores it in the tabs field and waits until the list adapter holds more than its
 * header and footer. nextActivity reads that stored activity, so it must run after startHome. The
 * feed is expected to be cached in the ConfigContract provider under id "0". The last test writes
 * that cache itself through ConfigDao and points the server at an unreachable address, so the
 * screen must fall back to the cached copy.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.comics.database.ConfigDao;
import com.lorrono.comics.provider.ConfigContract;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab: the feed from the homepage API (banners, theme blocks) and its cache.
 */
public class HomeFeedTest extends AppTestCase {

    /**
     * Set by startHome and read by nextActivity to find the Intent the home tab started.
     */
    private FragmentTabs tabs;

    private ListView startHome() {
        tabs = Robolectric.buildActivity(FragmentTabs.class,
                new Intent(context, FragmentTabs.class)).setup().get();
        ListView list = (ListView) tabs.findViewById(R.id.info_list_view);
        // header (banners) + footer ("want comic" box) + the theme blocks
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return list;
    }

    @Test
    public void homeShowsBannersAndThemeBlocksAndCachesThem() {
        ListView list = startHome();
        ListAdapter adapter = list.getAdapter();
        // The adapter counts the header and footer as rows, so four theme blocks give 4 + 2.
        // Position 0 is the header, which makes position 1 the first block.
        assertEquals(4 + 2, adapter.getCount());
        View first = adapter.getView(1, null, list);
        assertEquals("热门推荐", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // The banner title sits in the list header rather than in a block row, so it is looked up
        // from the root view.
        TextView bannerTitle = (TextView) list.getRootView().findViewById(R.id.info_banner_title);
        assertEquals("龙之旅人 龙谷篇更新", bannerTitle.getText().toString());

        // The feed JSON is cached in the config provider row with id "0", the same key the offline
        // test writes through ConfigDao.
        Cursor c = context.getContentResolver().query(ConfigContract.contentUri, null, "id=?",
                new String[]{"0"}, null);
        assertTrue(c.moveToFirst());
        assertTrue(c.getString(c.getColumnIndex("content")).contains("完结佳作"));
        c.close();
    }

    /** The activity an intent started by the home tab lands on. */
    private String nextActivity() {
        Intent next = shadowOf(tabs).getNextStartedActivity();
        if (next.getComponent() != null) {
            return next.getComponent().getClassName();
        }
        // Implicit Intents, such as a banner's URL, carry no component, so the activity is found
        // through the package manager's resolution.
        return context.getPackageManager().resolveActivity(next, 0).activityInfo.name;
    }

    @Test
    public void themeBlockBannerAndComicTapsOpenTheirTargets() {
        ListView list = startHome();
        View hot = list.getAdapter().getView(1, null, list);
        hot.findViewById(R.id.container).performClick();
        assertEquals(CommonActivity.class.getName(), nextActivity());
        hot.findViewById(R.id.slot1).performClick();
        Intent comic = shadowOf(tabs).peekNextStartedActivity();
        assertEquals(ComicActivity.class.getName(), nextActivity());
        assertEquals("1", comic.getStringExtra("id"));
        assertEquals("龙之旅人", comic.getStringExtra("name"));
        // the block's fourth comic has the fourth slot
        hot.findViewById(R.id.slot4).performClick();
        assertEquals("2", shadowOf(tabs).getNextStartedActivity().getStringExtra("id"));

        View subjects = list.getAdapter().getView(2, null, list);
        subjects.findViewById(R.id.container).performClick();
        assertEquals(SubjectActivity.class.getName(), nextActivity());

        ViewPager pager = (ViewPager) tabs.findViewById(R.id.info_banner_pager);
        // Each banner page is tagged with its target URL, so the page is found by that tag. The
        // implicit Intent then resolves to MudActivity.
        pager.findViewWithTag("bdcomic://rt.com/30").performClick();
        assertEquals(MudActivity.class.getName(), nextActivity());
    }

    @Test
    public void aRecycledRowShowsItsNewBlock() {
        ListView list = startHome();
        View row = list.getAdapter().getView(1, null, list);
        // Passing the position-1 row as convertView makes the adapter rebind it for position 4.
        // The title and the click target must both change to the new block, not keep the old one.
        row = list.getAdapter().getView(4, row, list);
        assertEquals("人气排行", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.findViewById(R.id.container).performClick();
        // The click target now comes from the new block, so the started Intent's data ends with
        // its id 12.
        assertTrue(shadowOf(tabs).getNextStartedActivity().getDataString().endsWith("/12"));
    }

    @Test
    public void wantComicFooterSendsTheRequest() {
        startHome();
        EditText input = (EditText) tabs.findViewById(R.id.info_search_input_view);
        input.setText("海贼王");
        tabs.findViewById(R.id.info_search_action_view).performClick();
        // The toast appears only after the request returns, hence the wait. String.valueOf keeps a
        // still-null latest toast from failing the comparison.
        idleUntil(() -> "提交成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The input box is emptied once the request has succeeded.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void cachedHomeIsShownWhenTheServerCannotBeReached() {
        ConfigDao dao = new ConfigDao(context);
        // The cache is seeded before the activity starts and holds exactly one list, so the
        // expected row count is known.
        dao.saveConfig("0", "{\"lists\":[{\"name\":\"离线专题\",\"comics\":[{\"id\":1,\"name\":\"龙之旅人\"}]}]}");
        dao.closeHelper();
        // Loopback port 1 is not listening, so the homepage request fails and only the cache can
        // fill the list.
        System.setProperty("comics.server", "http://127.0.0.1:1");

        ListView list = startHome();
        // One cached block plus header and footer.
        assertEquals(1 + 2, list.getAdapter().getCount());
        View cached = list.getAdapter().getView(1, null, list);
        assertEquals("离线专题", ((TextView) cached.findViewById(R.id.title)).getText().toString());
        // The connection-failure toast arrives after the failed request, while the cached rows are
        // already shown.
        idleUntil(() -> ShadowToast.showedToast("网络连接失败，请检查网络"));
        assertTrue(ShadowToast.showedToast("网络连接失败，请检查网络"));
    }
}
