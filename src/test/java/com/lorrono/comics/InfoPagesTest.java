/*
 * Checks the pages opened from SettingActivity by following the exact Intent a settings row
 * starts. fromSettings clicks the row and returns that Intent, and each test builds the target
 * activity from it. The group list loads from the server into a pull-to-refresh list, and a tapped
 * group starts an ACTION_VIEW Intent. The disclaimer and about rows both open TextActivity with
 * different titles and texts. The in-app browser is built from the Intent DeepLinks gives for a
 * web URL, and its WebView callbacks are fired by hand.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.DeepLinks;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Pages reached from the settings: QQ groups, disclaimer and about, and the in-app browser. */
public class InfoPagesTest extends AppTestCase {

    /** Clicks a settings row and returns the Intent it starts. */
    private Intent fromSettings(int rowId) {
        AppUtils.createDefaultFolders(context);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(context, SettingActivity.class)).setup().get();
        settings.findViewById(rowId).performClick();
        // The started activity is not created here; the caller builds the target activity from
        // this Intent.
        return shadowOf(settings).getNextStartedActivity();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void qqGroupsAreListedFromTheServerAndATapOpensTheGroup() {
        // The settings row with id layoutAbout is the one that starts the group list.
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class,
                fromSettings(R.id.layoutAbout)).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.qq_groups_list)).getRefreshableView();
        // The wait is on child views rather than adapter count, so the rows are laid out and
        // getChildAt(0) is not null.
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals(3, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("漫画交流1群", ((TextView) first.findViewById(R.id.label)).getText().toString());
        assertEquals("聊漫画、交朋友", ((TextView) first.findViewById(R.id.detail)).getText().toString());

        // Position 0 fires the list's item listener, which opens the group through an ACTION_VIEW
        // Intent carrying its uin.
        list.performItemClick(first, 0, 0);
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertTrue(join.getDataString().endsWith("uin=123456789"));
    }

    @Test
    public void disclaimerAndAboutPagesShowTheirTexts() {
        TextActivity disclaimer = Robolectric.buildActivity(TextActivity.class,
                fromSettings(R.id.txt_protocol)).setup().get();
        assertEquals("免责声明", text(disclaimer, R.id.title_bar_title));
        // The texts are compared with the string resources rather than copied into the test.
        assertEquals(context.getString(R.string.mz), text(disclaimer, R.id.main_content));

        TextActivity about = Robolectric.buildActivity(TextActivity.class,
                fromSettings(R.id.txt_private)).setup().get();
        assertEquals("关于", text(about, R.id.title_bar_title));
        assertEquals(context.getString(R.string.about), text(about, R.id.main_content));
        assertTrue(text(about, R.id.about_info_text).contains("Android V3.2.1"));
        // The title bar's back button finishes the activity.
        about.findViewById(R.id.title_bar_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void webLinkOpensInTheInAppBrowser() {
        String url = "https://comics.example/notice/1.html";
        // the Intent DeepLinks.startUrlActivity starts for a web link
        Intent intent = DeepLinks.buildIntentForUrl(context, url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        // The shadow records the URL passed to loadUrl, which must be the link unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Robolectric's WebView loads no pages, so the test calls the registered clients itself.
        // The title callback fills the title bar and onPageFinished hides the progress bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "公告");
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("公告", text(activity, R.id.title_bar_title));
        assertEquals(View.GONE, activity.findViewById(R.id.status_progress_bar).getVisibility());
    }
}
