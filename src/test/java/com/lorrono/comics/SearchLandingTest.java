/*
 * Opens FragmentTabs on tab index 2 and waits until two texts appear in the keyword container and
 * in the category grid. It then taps a keyword and expects SearchActivity with that keyword in the
 * "keyword" extra. It taps a category cover and expects an intent whose data URI resolves to
 * CommonActivity. Last, it tears the activity down and checks that a placeholder bitmap loaded
 * beforehand was not recycled. findText is the tree search behind every lookup.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The search landing tab ("找漫画"): hot keywords and the category grid from the searchpage API.
 */
public class SearchLandingTest extends AppTestCase {

    /**
     * Pre-order depth-first search that returns the first TextView whose whole text equals the
     * argument, checking a view before its children and children in index order. For a group
     * holding a label "A" and a subgroup with "B", a search for "B" checks the group, then "A",
     * then descends into the subgroup.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Neither this view nor any descendant matched, so callers read null as "not shown yet".
        return null;
    }

    @Test
    public void landingShowsKeywordsAndCategoriesThatOpenTheirPages() {
        // a drawable of the placeholder that another screen shows meanwhile
        BitmapDrawable placeholder = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_placeholder_white);
        // Index 2 is the extra the test uses to pick the starting tab, so the landing content is
        // created by setup.
        Intent intent = new Intent(context, FragmentTabs.class).putExtra("tab_index_internal_key", 2);
        // setup() runs create, start and resume, so findViewById below sees inflated views.
        ActivityController<FragmentTabs> controller = Robolectric.buildActivity(FragmentTabs.class, intent).setup();
        FragmentTabs tabs = controller.get();
        // Both containers are captured once; the lambdas below search them again on every check
        // because their children are filled later.
        View keywords = tabs.findViewById(R.id.search_tags);
        View grid = tabs.findViewById(R.id.search_theme_grid);
        // Both texts are required because keywords and categories fill separate views and either
        // may be ready first.
        idleUntil(() -> findText(keywords, "林川") != null && findText(grid, "恋爱") != null);
        assertNotNull(findText(keywords, "樱花便利店"));
        assertNotNull(findText(grid, "热血"));

        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // category tap's intent.
        findText(keywords, "林川").performClick();
        Intent search = shadowOf(tabs).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("林川", search.getStringExtra("keyword"));

        ((View) findText(grid, "恋爱").getParent()).findViewById(R.id.search_theme_cover).performClick();
        Intent category = shadowOf(tabs).getNextStartedActivity();
        // The category intent is checked by its data string, not by a component, since it names no
        // class.
        assertEquals("bdcomic://g.cl.com/41", category.getDataString());
        // Resolving the URI through the package manager proves the manifest routes it to
        // CommonActivity.
        assertEquals(CommonActivity.class.getName(),
                context.getPackageManager().resolveActivity(category, 0).activityInfo.name);

        // leaving the main screen keeps that placeholder drawable usable
        controller.pause().stop().destroy();
        // The drawable was fetched before the activity existed; isRecycled would be true if
        // teardown had recycled the bitmap behind it.
        assertFalse(placeholder.getBitmap().isRecycled());
    }
}
