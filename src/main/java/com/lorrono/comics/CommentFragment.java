/*
 * Lists the user's replies page by page in a pull-to-refresh list. loadReplies advances page for
 * next-page loads and marks a request in flight through noMore. RepliesResponseListener and
 * RepliesErrorListener then fill replies, clear noMore, and undo the page advance on failure.
 * CommentHierarchyListener triggers adjustFooterHeight so a short list still fills the screen. The
 * first page loads in onActivityCreated, and onResume reloads it when the last refresh is more
 * than a minute old.
 */
package com.lorrono.comics;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrono.comics.model.Reply;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.Prefs;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends ThemeListFragment {

    List<Reply> replies;

    ReplyListAdapter adapter;

    PullToRefreshListView listView;

    String userToken;

    int userId;

    private int footerMinHeight;

    private ViewGroup footerView;

    private AbsListView.LayoutParams footerParams;

    private View createFooterView() {
        footerView = (ViewGroup) inflater.inflate(R.layout.comment_loading, null, false);
        footerView.setLayoutParams(footerParams);
        return footerView;
    }

    /**
     * Acts only while the list is at its top. If the last child is a LinearLayout row, the footer
     * takes the space below it: with heightPixels 1920 and a row ending at 1500, the footer
     * becomes 420 px. A row reaching the screen bottom gets footerMinHeight instead, and any other
     * last child hides the footer.
     */
    final void adjustFooterHeight() {
        if (footerView != null && listView.getRefreshableView().getFirstVisiblePosition() == 0) {
            final View last = listView.getRefreshableView().getChildAt(listView.getRefreshableView().getChildCount() - 1);
            if (last != null && last instanceof LinearLayout) {
                footerView.setVisibility(View.VISIBLE);
                int bottom = last.getBottom();
                if (bottom < displayMetrics.heightPixels) {
                    // have more valid space
                    int topViewHeight = displayMetrics.heightPixels - bottom;
                    footerParams.height = topViewHeight;
                    footerView.setLayoutParams(footerParams);
                } else {
                    footerParams.height = footerMinHeight;
                    footerView.setLayoutParams(footerParams);
                }
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    void loadReplies(boolean nextPage, boolean showHint, int userId, String userToken) {
        // Stays set until one of the two listeners answers and resets it.
        noMore = true;
        if (nextPage) {
            // RepliesErrorListener steps page back if this request fails.
            page++;
        }

        showLoadingMessageRes(R.string.loading);
        ApiRequests.fetchReplies(getHostActivity(), userId, page, userToken, new RepliesResponseListener(this, nextPage), new RepliesErrorListener(this, nextPage));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.comment_listview_inner, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.resource_list);
        listView.setShowIndicator(false);
        // The footer is added here, before setAdapter in onActivityCreated, because older Android
        // ListViews accept footers only before an adapter is set.
        listView.getRefreshableView().addFooterView(createFooterView());

        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(new CommentRefreshListener(this));

        // Watches rows being added to and removed from the inner list, so the footer resizes when
        // the last reply row changes.
        listView.getRefreshableView().setOnHierarchyChangeListener(new CommentHierarchyListener(this));

        bindLoadingViews(view);

        backgroundImage = (ImageView) view.findViewById(R.id.background_img);
        return view;
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        loadReplies(true, false, userId, userToken);
    }

    /**
     * Reloads the first page when the last refresh is older than intervalTime.
     */
    public void refreshIfStale(Context context, long intervalTime) {
        // Example: a stored 100000 and a current 170000 give 70000 ms, which exceeds onResume's
        // 60000, so page 1 reloads. The new time is stored before loading, so an immediate second
        // resume does not reload again.
        final long time = Prefs.getLong(context, "comment_internal_key");
        final long currentTime = System.currentTimeMillis();

        if (currentTime - time > intervalTime) {
            Prefs.putLong(getHostActivity(), "comment_internal_key", currentTime);
            page = 1;
            // replace list for new comment
            loadReplies(false, replies.size() > 0 ? false : true, userId, userToken);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        replies = new ArrayList<Reply>();
        adapter = new ReplyListAdapter(this, getHostActivity(), replies);

        // 60 dp converted to pixels, for example 180 px at density 3.
        footerMinHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, displayMetrics);
        footerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, footerMinHeight);

        // -1 marks the user as not yet resolved; onActivityCreated replaces it.
        userId = -1;
        userToken = "";
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView.setAdapter(adapter);

        if (userId == -1) {
            final User user = getCurrentUser();
            if (user != null) {
                userId = user.getId();
                userToken = user.getToken();
            } else {
                // Without a signed-in user, requests go out with id 0 and an empty token.
                userId = 0;
                userToken = "";
            }
        }

        /**
         * 如果为空，则需要加载
         */
        if (noMore || page != 0) {
            // Taken when a load is in flight or a page was already fetched, so only the
            // empty-state image is updated. Otherwise page goes from 0 to 1 and the first page is
            // fetched.
            backgroundImage.setVisibility(replies.size() != 0 ? View.GONE : View.VISIBLE);
            if (backgroundImage.getVisibility() == View.VISIBLE) {
                backgroundImage.setImageResource(R.drawable.image_comic_detail_null);
            } else {
                backgroundImage.setImageDrawable(null);
            }
        } else {
            // replies.size() <= 0
            page++;
            loadReplies(false, replies.size() > 0 ? false : true, userId, userToken);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the in-flight mark, then cancels this activity's pending requests.
        noMore = false;
        ApiRequests.cancelRequests(getHostActivity());
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfStale(getHostActivity(), 60 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (replies != null) {
            replies.clear();
        }
    }
}
