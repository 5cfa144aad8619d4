package com.lorrono.comics;

import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lorrono.comics.provider.FavoriteContract;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.view.FragmentTabHost;

/**
 * Base of the main tab screen: the tab host, badges on the tab indicators and the count of
 * favorites with unread chapters.
 */
public abstract class MainTabActivity extends ComicBaseActivity {

    protected FragmentTabHost tabHost;
    protected UnreadQueryHandler queryHandler;
    public int badgeCount = 0;

    public abstract void updateMineBadge(int numberOfNewMessages);

    /**
     * The indicator of each tab must hold R.id.badge; a missing tab is skipped.
     */
    public void setTabBadge(int index, String text) {
        TextView badge = findTabBadge(index);
        if (badge != null) {
            badge.setText(text);
            badge.setVisibility(View.VISIBLE);
        }
    }

    public void clearTabBadge(int index) {
        TextView badge = findTabBadge(index);
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
    }

    private TextView findTabBadge(int index) {
        if (tabHost == null) {
            return null;
        }
        TabWidget tabWidget = tabHost.getTabWidget();
        View tab = tabWidget == null ? null : tabWidget.getChildTabViewAt(index);
        return tab == null ? null : (TextView) tab.findViewById(R.id.badge);
    }

    public void refreshAccountTab() {
        updateMineBadge(Prefs.getMessageCount(this).getUnread());
    }

    /**
     * Counts the favorites flagged is_new; UnreadQueryHandler stores the count in badgeCount.
     */
    public void refreshContent() {
        if (queryHandler != null) {
            queryHandler.startQuery(50, null, FavoriteContract.contentUri, new String[] { "_id" },
                    "is_new=?", new String[] { "1" }, null);
        }
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        refreshContent();
    }
}
