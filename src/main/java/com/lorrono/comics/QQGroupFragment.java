/*
 * Shows a pull-to-refresh list of QQ groups fetched page by page through ApiRequests, inside a
 * themed list fragment that supplies page, noMore, the loading views and emptyText. onCreate
 * builds the list and adapter before onCreateView binds them to the list view. onActivityCreated
 * starts the first load only while page is 0 and noMore is false, and onDestroyView restores both
 * so a recreated view loads again. Each load sets noMore to true before its request and passes the
 * response to GroupsListener or ResponseErrorListener, together with whether it was a bottom load.
 */
package com.lorrono.comics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.comics.model.QQGroup;
import com.lorrono.comics.util.ApiRequests;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class QQGroupFragment extends ThemeListFragment {
  PullToRefreshListView listView;
  List<QQGroup> qqGroups;
  QqGroupAdapter adapter;

  /**
   * Restarts at page 1; passing false keeps loadGroups from advancing the page again.
   */
  final void reload() {
    page = 1;
    loadGroups(false);
  }

  private void initListView(View rootView) {
    listView = (PullToRefreshListView) rootView.findViewById(R.id.qq_groups_list);
    listView.setShowIndicator(false);
    listView.setOnScrollListener(this);
    listView.setOnItemClickListener(qqGroupClickListener);
    listView.setAdapter(adapter);
    listView.setOnRefreshListener(new ListRefreshListener(this));
  }

  private void loadGroups(boolean hasOnBottom) {
    // A bottom load advances the page first, so a list showing page 1 requests page 2.
    if (hasOnBottom) page++;
    showLoadingMessageRes(R.string.loading_outside_groups);
    noMore = true;
    ApiRequests.fetchQqGroups(getActivity(), page, new GroupsListener(this, hasOnBottom),
        new ResponseErrorListener(this, hasOnBottom));
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    if (container.getChildCount() > 0) container.removeAllViews();
    View qqGroupsView = inflater.inflate(R.layout.qq_groups_list, container, isCompact);
    applyNightMode(qqGroupsView);
    initListView(qqGroupsView);
    bindLoadingViews(qqGroupsView);

    View backButton = qqGroupsView.findViewById(R.id.back_button);
    backButton.setOnClickListener(this);

    emptyText = (TextView) qqGroupsView.findViewById(R.id.empty_text);
    emptyText.setOnClickListener(this);
    emptyText.setText("爆点漫画官方群");

    return qqGroupsView;
  }

  @Override protected void loadMore() {
    super.loadMore();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    qqGroups = new ArrayList<QQGroup>();
    adapter = new QqGroupAdapter(this, getActivity(), qqGroups);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (!noMore && page == 0) reload();
  }

  @Override public void onDestroy() {
    noMore = false;
    // Outstanding requests are cancelled through ApiRequests before the fragment is torn down.
    ApiRequests.cancelRequests(getActivity());
    super.onDestroy();
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back_button:
        ((AppListActivity) getActivity()).close();
        break;
      case R.id.empty_text:
        if (listView != null) {
          ListView lv = listView.getRefreshableView();
          // Tapping emptyText smoothly scrolls the wrapped ListView back to position 0.
          lv.smoothScrollToPosition(0);
        }
        break;
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (qqGroups != null) {
      qqGroups.clear();
    }
    page = 0;
    noMore = false;
  }
}
