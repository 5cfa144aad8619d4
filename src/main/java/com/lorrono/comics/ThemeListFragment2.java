/*
 * Single-column list of themes for the subject that SubjectActivity supplies, loaded page by page
 * through ApiRequests.fetchThemeMain. Each load sets noMore to true as a busy flag, and the
 * response or error listener clears it again. reload starts over at page 1, and loadMore moves to
 * the next page. The fragment owns the themes list and the row layout params, and both the adapter
 * and the response listener read and change them.
 */
package com.lorrono.comics;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.comics.model.ThemeInfo;
import com.lorrono.comics.util.ApiRequests;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ThemeListFragment2 extends ThemeListFragment {

    /**
     * Computed once in onCreate; the same instance is applied to every row cover.
     */
    LinearLayout.LayoutParams itemParams;
    ThemeListAdapter adapter;
    List<ThemeInfo> themes;
    PullToRefreshListView listView;
    /**
     * Stays null when onCreate runs without an activity, and is then passed unchanged to the
     * fetch.
     */
    private String subjectId;

    final void reload() {
        page = 1;
        loadThemes(false);
    }

    private void initListView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // This hides the pull-to-refresh indicator on the list.
        listView.setShowIndicator(false);
        // Scroll events go to the inherited scrollListener, not to the fragment itself as in the
        // grid.
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(themeInfoClickListener);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new ListRefreshListener2(this));
    }

    private void loadThemes(boolean loadMore) {
        if (loadMore)
            page += 1;
        showLoadingMessageRes(R.string.loading_msg);
        // Set before the request goes out; both listeners reset it to false when the call ends.
        noMore = true;
        ApiRequests.fetchThemeMain(getActivity(), subjectId, page, new ThemeListResponseListener(this, loadMore), new ThemeListErrorListener(this, loadMore));
    }

    /**
     * Creates all the layout of our fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any views still in the container are removed before this fragment's layout is inflated.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        View view = inflater.inflate(R.layout.fragment_theme2, container, isCompact);
        applyNightMode(view);
        initListView(view);
        bindLoadingViews(view);
        emptyText = (TextView) view.findViewById(R.id.tv_title);
        emptyText.setOnClickListener(this);
        view.findViewById(R.id.ibtn_back).setOnClickListener(this);
        return view;
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        loadThemes(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themes = new ArrayList<>();
        adapter = new ThemeListAdapter(this, getActivity(), themes);
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            SubjectActivity sActivity = (SubjectActivity) activity;
            subjectId = sActivity.getSubjectId();
        }
        // Screen width minus 24dp at a 640:280 ratio; e.g. 1080px at density 3 gives 1008, and
        // 1008 * 280 / 640 = 441. Only that height is used, because the width is MATCH_PARENT.
        int iw = (int) (displayMetrics.widthPixels
                - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, displayMetrics));
        int ih = iw * 280 / 640;
        itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ih);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch happens only when no request is running and page is still 0, so coming
        // back with a page already loaded does not fetch again.
        if (!noMore) {
            if (page == 0) reload();
        }
    }

    @Override
    public void onDestroyView() {
        // Allows a later load and cancels requests tagged with getActivity().
        noMore = false;
        ApiRequests.cancelRequests(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                ((SubjectActivity) getActivity()).closeActivity();
                break;
            case R.id.tv_title:
                // Tapping the title scrolls the list smoothly back to the first row.
                if (listView != null) {
                    listView.getRefreshableView().smoothScrollToPosition(0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This empties the list shared with the adapter, so the adapter reports no items
        // afterwards.
        if (themes != null)
            themes.clear();
    }
}
