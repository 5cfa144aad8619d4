/*
 * Shows a paged, swipe-refreshable list of topics whose kind comes from the "type" argument: the
 * user's own topics (0), complaints (1) or another user's posts (2). loadTopics sends each request
 * through ApiRequests with a TopicsSuccessListener and a TopicsErrorListener. These fill the
 * shared topics list, move page back on failure and update the adapter. The fragment registers
 * with EventBus in onCreate and unregisters in onDestroy. Between those calls, events insert
 * posted complaints, swap edited topics and reload on clicks or sign-in changes. Type 1 also shows
 * a complaint area with a post button and a footer sized to fill the screen below the last row.
 */
package com.lorrono.comics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.lorrono.comics.event.ClickMarker;
import com.lorrono.comics.event.ComicHolder;
import com.lorrono.comics.event.TopicHolder;
import com.lorrono.comics.event.TopicWrapper;
import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.event.UserHolder;
import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.Topic;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.LoginHelper;
import com.lorrono.comics.util.Prefs;

import java.util.ArrayList;
import java.util.List;

public class TopicsFragment extends ThemeListFragment
        implements View.OnClickListener{
    /**
     * userId and userToken are sent with every request; readUser refreshes them from the current
     * user.
     */
    int userId;
    int comicId;
    String userToken;
    int topicType; // 0 => my topics, 1 => complaints, 2 => other user's posts
    User user;
    Comic comic;
    /**
     * Shared with TopicAdapter and filled by the listeners; it is changed in place and only
     * assigned in onCreate.
     */
    List<Topic> topics;

    /**
     * Complaint total shown in emptyText; it is set from the server total and raised by one for
     * each complaint posted locally.
     */
    int complaintCount = 0;

    TopicAdapter topicAdapter;
    ListView listView;
    SwipeRefreshLayout refreshLayout;
    private ViewGroup footerView;
    /**
     * 60dp in pixels; the footer height once rows already reach the bottom of the screen.
     */
    private int footerHeight;
    /**
     * One LayoutParams object is changed by updateFooterVisibility and then applied to the footer
     * again.
     */
    private AbsListView.LayoutParams footerParams;
    RelativeLayout.LayoutParams smallIconParams;
    RelativeLayout.LayoutParams largeIconParams;
    private String comicName;
    /**
     * Last fetch error; cleared each time a request starts.
     */
    String errorMessage = "";

    /**
     * Copies the id and token from the current user, or uses 0 and "" when nobody is signed in;
     * type 2 keeps the previous values when no user is found.
     */
    void readUser() {
        user = getCurrentUser();
        if (topicType == 0) { // My Topics
            if (user != null) {
                userId = user.getId();
                userToken = user.getToken();
            } else {
                userId = 0;
                userToken = "";
            }
        } else if (topicType == 1) { // complaints
            if (user != null) {
                userId = user.getId();
                userToken = user.getToken();
            } else {
                userId = 0;
                userToken = "";
            }
        } else if (topicType == 2) { // other posts
            if (user != null) {
                userId = user.getId();
                userToken = user.getToken();
            }
        } else {
            if (user != null) {
                userId = user.getId();
                userToken = user.getToken();
            } else {
                userId = 0;
                userToken = "";
            }
        }
    }

    /**
     * The footer starts invisible and only updateFooterVisibility reveals it.
     */
    private View createFooterView() {
        footerView = (ViewGroup) inflater.inflate(R.layout.footer_my_complaint,
                null, false);
        footerView.setLayoutParams(footerParams);
        footerView.setVisibility(View.INVISIBLE);
        return footerView;
    }

    /**
     * Does nothing until createFooterView has run, which happens only for type 1.
     */
    void updateFooterVisibility() {
        if (footerView != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            // At the top of the list the footer fills the gap below the last row: with
            // heightPixels 1920 and a last row ending at 1500 it becomes 420 px tall, while rows
            // reaching past the screen restore the 60dp default.
            if (firstVisiblePosition == 0) {
                View lastChild = listView.getChildAt(listView.getChildCount()
                        - 1);
                // Only a LinearLayout last child counts as a row; otherwise the footer keeps its
                // current state.
                if (lastChild != null && lastChild instanceof LinearLayout) {
                    footerView.setVisibility(View.VISIBLE);

                    int bottom = lastChild.getBottom();
                    if (bottom < displayMetrics.heightPixels) {
                        int newHeight = displayMetrics.heightPixels - bottom;
                        footerParams.height = newHeight;
                        footerView.setLayoutParams(footerParams);
                    } else {
                        footerParams.height = footerHeight;
                        footerView.setLayoutParams(footerParams);
                    }
                }
            } else {
                // Once scrolled, the footer is shown at whatever height it last had.
                footerView.setVisibility(View.VISIBLE);
            }
        }
    }

    void loadTopics(final boolean append, final boolean showNotice, final int topicType, final int comicId, final int userId, String userToken) {
        if (append) {
            // Appending raises page first so the request asks for the next page; the error
            // listener lowers it again on failure.
            this.page++;
        }
        this.refreshLayout.setRefreshing(true);
        this.showLoadingMessageRes(R.string.loading);
        // Stays true until one of the listeners resets it, marking a request in flight.
        this.noMore = true;
        this.errorMessage = "";
        // Both listeners get the same append flag, so success knows whether to append or replace
        // and failure knows whether to undo the page increment.
        ApiRequests.fetchTopics(getActivity(), topicType, comicId, userId, page, userToken, new TopicsSuccessListener(this, topicType, append), new TopicsErrorListener(this, append));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_topics, container, false);
        this.listView = (ListView) rootView.findViewById(R.id.lv_container);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container_new);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));

        // Lets ListHierarchyListener resize the complaint footer as rows are attached and
        // detached.
        this.listView.setOnHierarchyChangeListener(new ListHierarchyListener(this));

        listView.setOnScrollListener(this);

        refreshLayout.setOnRefreshListener(new RefreshListener3(this));

        bindLoadingViews(rootView);

        this.backgroundImage = (ImageView) rootView.findViewById(R.id.topics_background);
        this.emptyText = (TextView) rootView.findViewById(R.id.empty_view);
        rootView.findViewById(R.id.image_default).setVisibility(View.GONE);
        // Type 1 shows the complaint area, wires the post and close buttons and uses emptyText as
        // a clickable count label; types 0 and 2 only pick a background image.
        if (this.topicType == 1) {
            backgroundImage.setImageResource(R.drawable.topic_bg_complaint);

            rootView.findViewById(R.id.complaint_pk).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_new_complaint).setOnClickListener(this);
            emptyText = (TextView) rootView.findViewById(R.id.empty_view);
            emptyText.setOnClickListener(this);
            emptyText.setText("");
            rootView.findViewById(R.id.btn_close).setOnClickListener(new MyTopicsClickListener(this));
        } else {
            if (this.topicType == 0) {
                backgroundImage.setImageResource(R.drawable.topic_bg_personal);
            } else if (this.topicType == 2) {
                backgroundImage.setImageResource(R.drawable.topic_bg_others);
            }
            rootView.findViewById(R.id.complaint_pk).setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    protected void loadMore() {
        // super.loadMore runs first, then the next page is requested in append mode.
        super.loadMore();
        loadTopics(true, false, topicType, comicId, userId, userToken);
    }

    /**
     * Reloads the first page when more than the given interval has passed
     * since the last stored load time.
     */
    public void refreshIfStale(final Context context, long staleTimeMillis) {
        // This Prefs key holds the time of the last reload in milliseconds.
        long lastMillis = Prefs.getLong(context,
                "my_topics_internal_key");
        long currentTimeMillis = System.currentTimeMillis();
        // With a stored time of 100000, a current time of 170000 and an interval of 60000, the gap
        // of 70000 is larger, so the new time is saved and page 1 is reloaded.
        if (currentTimeMillis - lastMillis > staleTimeMillis) {
            Prefs.putLong(
                    getActivity(),
                    "my_topics_internal_key",
                    currentTimeMillis);
            this.page = 1;
            loadTopics(false, topics.size() > 0 ? false : true, topicType, comicId, userId,
                    userToken);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When getArguments() is null the fragment falls back to type 1 with comic id 0, no comic and an
        // empty name.
        topicType = getArguments() == null ? 1 : getArguments().getInt("type");
        comicId = getArguments() == null ? 0 : getArguments()
                .getInt("id");
        comic = (Comic) (getArguments() == null ? null : getArguments()
                .getSerializable("comic"));
        comicName = getArguments() == null ? "" : getArguments().getString(
                "comic_name");
        // Created here, before any view exists, so listeners and events find a non-null list and
        // adapter.
        topics = new ArrayList<Topic>();
        topicAdapter = new TopicAdapter(this, getActivity(), topics, topicType);

        // Dip values scale with screen density: at density 2.0 the 60dp footer is 120 px.
        footerHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 60, displayMetrics);
        footerParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, footerHeight);

        int iconWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
        int iconHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40, displayMetrics);
        // Both icon layouts are 40dp wide with a 6dp top margin; the small one is 40dp tall and
        // the large one 53dp.
        int smallIconSize = iconHeight;
        int largeIconSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 53, displayMetrics);
        int topMargin =  (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, displayMetrics);
        smallIconParams = new RelativeLayout.LayoutParams(iconWidth, smallIconSize);
        smallIconParams.topMargin = topMargin;
        largeIconParams = new RelativeLayout.LayoutParams(iconWidth, largeIconSize);
        largeIconParams.topMargin = topMargin;

        // Paired with unregister in onDestroy; the onEvent methods receive posts between the two
        // calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The footer is added before setAdapter, the order that older ListView versions require.
        if (topicType == 1) { // add a footer view
            listView.addFooterView(createFooterView());
        }
        listView.setAdapter(this.topicAdapter);

        readUser();

        loadingContainer.setVisibility(View.GONE);
        // A fresh fragment (page 0, no request pending) moves to page 1 and loads. A recreated
        // view keeps the existing list and only updates the background. For type 0 it also reloads
        // when a minute has passed since the last stored load.
        if (!noMore && page == 0) {
            page++;
            loadTopics(false, topics.size() > 0 ? false : true, topicType, comicId, userId,
                    userToken);
        } else {
            this.backgroundImage.setVisibility(topics.size() == 0 ? View.VISIBLE : View.GONE);
            if (this.topicType == 0) {
                refreshIfStale(this.getActivity(), 60000L);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels requests registered under the activity before the view is torn down.
        ApiRequests.cancelRequests(this.getActivity());
        super.onDestroyView();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_new_complaint:
                EventTracker.trackComicPostTopic(getActivity());
                User user = getCurrentUser();
                // Posting needs a signed-in user; without one the login screen opens and nothing
                // else happens.
                if (user == null) {
                    LoginHelper.startLogin(getActivity());
                    return;
                }
                // Passes the poster's id and token and the comic id and name to the post screen.
                Intent intent = new Intent(getActivity(), TopicPostActivity.class);
                intent.putExtra("user_id", user.getId());
                intent.putExtra("token", user.getToken());
                intent.putExtra("comic_id", comicId);
                intent.putExtra("comic_name", comicName);
                startActivity(intent);
                break;
            case R.id.empty_view:
                if (listView != null) {
                    // Tapping the count label scrolls the list back to the top.
                    listView.smoothScrollToPosition(0);
                }
                break;
        }
    }

    public void onEvent(TopicHolder topicHolder) {
        // Only the complaints list takes locally posted topics.
        if (topicType == 1) { // complaints
            Topic topic = topicHolder.getTopic();
            if (topic != null) {
                // On an empty list the count restarts, so the label then reads 1.
                if (topics.isEmpty()) {
                    complaintCount = 0;
                    topics.add(topic);
                } else {
                    boolean posted = false;
                    // The new topic goes before the first entry that is neither a notice nor at a
                    // nonzero level: for [notice, level-2 topic, ordinary topic] it lands at index
                    // 2, and at the end when every entry is skipped.
                    for (int i = 0; i < topics.size(); i++) {
                        Topic post = topics.get(i);
                        if (post.getIs_notice() == 1 || post.getLevel() != 0) {
                            continue;
                        }
                        topics.add(i, topic);
                        posted = true;
                        break;
                    }
                    if (!posted) {
                        topics.add(topic);
                    }
                }
                topicAdapter.notifyDataSetChanged();
                if (emptyText != null) {
                    emptyText.setText(++complaintCount + "个吐槽");
                }
                backgroundImage.setVisibility(topics.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void onEvent(ComicHolder comicHolder) {
        Comic comic = comicHolder.getComic();
        if (comic != null) {
            // The stored name is sent as the comic_name extra when a complaint is posted.
            this.comic = comic;
            comicName = this.comic.getName();
        }
    }

    public void onEvent(ClickMarker event) {
        if (listView != null) {
            // listView is set only once a view exists, so it serves as the check before touching
            // refreshLayout.
            refreshLayout.setRefreshing(true);
        }
        readUser();
        page = 1;
        loadTopics(false, topics.size() > 0 ? false : true, topicType, comicId, userId, userToken);
    }

    public void onEvent(UserFlagHolder userFlagHolder)  {
        // Only types 1 and 3 follow sign-in changes; the user comes from the event rather than
        // getCurrentUser, and page 1 reloads without the notice.
        if (topicType == 3 || topicType == 1) {
            user = userFlagHolder.getUser();
            if (user != null) {
                userId = user.getId();
                userToken = user.getToken();
            } else {
                userId = 0;
                userToken = "";
            }
            page = 1;
            loadTopics(false, false, topicType, comicId, userId, userToken);
        }
    }

    public void onEvent(UserHolder userHolder) {
    }


    public void onEvent(TopicWrapper holder) {
        Topic topic = holder.getTopic();
        if (topic != null) {
            // Replaces the first topic with the same id in place; a topic not in the list is
            // ignored.
            for (int i = 0; i < topics.size(); i++) {
                Topic orig = topics.get(i);
                if (orig.getId() == topic.getId()) {
                    topics.set(i, topic);
                    topicAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A saved error is shown again only while the list is empty.
        if (!TextUtils.isEmpty(errorMessage) && topicAdapter.getCount() == 0) {
            showErrorMessage(errorMessage);
            backgroundImage.setVisibility(View.GONE);
        } else {
            showLoadingState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the shared list after unregistering, so no later event can refill it.
        if (topics != null) {
            topics.clear();
        }
    }

}
