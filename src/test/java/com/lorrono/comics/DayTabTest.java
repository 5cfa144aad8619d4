/*
 * Robolectric test of the second main tab, opened by putting index 1 under the
 * tab_index_internal_key extra. It finds the inner TabHost next to the pager, checks both sub-tab
 * labels and waits for topic titles in the list. It then switches to the second sub-tab and waits
 * for four welfare items.
 */
package com.lorrono.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The day tab ("日常") and its two sub-tabs: the topics square and the welfare list.
 */
public class DayTabTest extends AppTestCase {

    /**
     * Concatenates, depth first, the text of every TextView under view, each followed by a
     * newline; other leaf views add nothing. For example, a tab holding one label gives that label
     * plus a newline, hence the trim() calls below.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void dayTabShowsTopicsSquareAndWelfares() {
        Intent intent = new Intent(context, FragmentTabs.class).putExtra("tab_index_internal_key", 1);
        FragmentTabs tabs = Robolectric.buildActivity(FragmentTabs.class, intent).setup().get();
        // The search starts from the pager's parent, so the TabHost found is the one in the
        // pager's part of the layout.
        TabHost dayTabs = (TabHost) ((View) tabs.findViewById(R.id.pager).getParent())
                .findViewById(android.R.id.tabhost);
        assertEquals("槽场", texts(dayTabs.getTabWidget().getChildTabViewAt(0)).trim());
        assertEquals("福利社", texts(dayTabs.getTabWidget().getChildTabViewAt(1)).trim());

        ListView topics = (ListView) tabs.findViewById(R.id.lv_container);
        idleUntil(() -> texts(topics).contains("第3话的龙谷太震撼了！"));
        assertTrue(texts(topics).contains("店长和常客到底会不会在一起？"));

        dayTabs.getTabWidget().getChildTabViewAt(1).performClick();
        assertEquals(1, dayTabs.getCurrentTab());
        AdapterView<?> welfares = (AdapterView<?>) tabs.findViewById(R.id.grid_view);
        // The welfare grid gets its adapter only after its answer arrives, so both the null check
        // and the count are polled.
        idleUntil(() -> welfares.getAdapter() != null && welfares.getAdapter().getCount() == 4);
        assertEquals(4, welfares.getAdapter().getCount());
    }
}
