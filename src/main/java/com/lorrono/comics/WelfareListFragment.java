/*
 * Shows one welfare list, hot or newest depending on the "type" argument, in a staggered grid with
 * pull-to-refresh and paging. Every load goes through loadWelfares, which calls
 * ApiRequests.fetchWelfares with the inherited page, the user id and the token. It hands the
 * fragment and the more flag to the response and error listeners. The first page is requested in
 * onActivityCreated and further pages via loadMore. EventBus events either restart from page 1 or
 * replace a changed item in place.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorrono.comics.event.IntHolder;
import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.event.WelfareHolder;
import com.lorrono.comics.model.User;
import com.lorrono.comics.model.Welfare;
import com.lorrono.comics.util.ApiRequests;
import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

public class WelfareListFragment extends ThemeListFragment {

    private StaggeredGridView gridView;

    WelfareAdapter adapter;

    SwipeRefreshLayout refreshLayout;

    FrameLayout.LayoutParams layoutParams;

    int thumbnailSpacing;

    /**
     * 0 selects the hot list ("h") and any other value the newest list ("t"); set from the "type"
     * argument in onCreate.
     */
    private int listType = 0;

    List<Welfare> welfares;

    /**
     * Sent with every load; reset to 0 and "" whenever the current user is null.
     */
    String userToken = "";
    int userId = 0;

    View.OnClickListener footerClickListener = new WelfareLikeClickListener(this);
    View.OnClickListener emptyClickListener = new WelfareUnlikeClickListener(this);

    // Static accessor for loadWelfares
    static void access$3400(WelfareListFragment fragment, boolean more) {
        fragment.loadWelfares(more);
    }

    private void initRefreshLayout(View contentView) {
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.comicSwipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.bzColorPrimary));
    }

    private void initGridView(View contentView) {
        gridView = (StaggeredGridView) contentView.findViewById(R.id.grid_view);

        gridView.setOnScrollListener(this);
        gridView.setOnItemClickListener(new WelfareListItemClickListener(this));
        gridView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new UserRefreshListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.fragment_welfare_list_layout, container, false);

        initRefreshLayout(contentView);
        initGridView(contentView);
        bindLoadingViews(contentView);

        return contentView;
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        loadWelfares(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        welfares = new ArrayList<Welfare>();
        Bundle args = getArguments();
        // Without arguments or a "type" entry the list defaults to 0, the hot list.
        listType = args != null ? args.getInt("type", 0) : 0;
        adapter = new WelfareAdapter(this, getActivity(), welfares);
        // 8 dp converted to pixels with the inherited displayMetrics; at density 2.0 this gives 16
        // px.
        thumbnailSpacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics);
        // Registered here and unregistered in onDestroy, so events keep arriving while the view is
        // destroyed and recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        User user = getCurrentUser();
        if (user != null) {
            userId = user.getId();
            userToken = user.getToken();
        } else {
            userId = 0;
            userToken = "";
        }
        // Only the first load starts here: page goes from 0 to 1 and a non-paging request is sent.
        // When page is already above 0, nothing is requested.
        if (! noMore) {
            if (page == 0) {
                page ++;
                loadWelfares(false);
            }
        }
    }

    public void onEvent(IntHolder intHolder) {
        // IntHolder carries a list type. Only the fragment whose listType equals it reloads,
        // starting again from page 1 with the current user.
        if (this.listType == intHolder.getValue()) {
            User user = getCurrentUser();
            if (user != null) {
                userId = user.getId();
                userToken = user.getToken();
            } else {
                userId = 0;
                userToken = "";
            }
            page = 1;
            loadWelfares(false);
        }
    }

    public void onEvent(UserFlagHolder flagHolder) {
        // A disabled flag is ignored. When enabled, the user carried by the event, or none when it
        // is null, replaces the stored credentials before page 1 is reloaded.
        if (flagHolder.getEnabled()) {
            User user = flagHolder.getUser();
            if (user != null) {
                userId = user.getId();
                userToken = user.getToken();
            } else {
                userId = 0;
                userToken = "";
            }
            page = 1;
            loadWelfares(false);
        }
    }

    public void onEvent(WelfareHolder welfareHolder) {
        Welfare w = welfareHolder.getWelfare();
        if (w != null) {
            // Matches by id, replaces only the first hit and redraws. An unknown id or a null
            // welfare leaves the list unchanged.
            for (int i = 0; i < welfares.size(); i ++) {
                Welfare oldWelfare = welfares.get(i);
                if (oldWelfare.getId() == w.getId()) {
                    welfares.set(i, w);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void loadWelfares(boolean more) {
        // With more true the page advances first, e.g. from 2 to 3, before the request. A refresh
        // passes false and keeps the page its caller set.
        if (more) {
            page ++;
        }
        showLoadingMessageRes(R.string.loading_msg_bottom_pattern);
        // Set before the request goes out, so onActivityCreated(Bundle) starts no new first load meanwhile.
        noMore = true;
        ApiRequests.fetchWelfares(
                getActivity(),
                listType == 0 ? "h" : "t",
                page, userId, userToken,
                new WelfaresResponseListener(this, more),
                new WelfaresErrorListener(this, more)
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
