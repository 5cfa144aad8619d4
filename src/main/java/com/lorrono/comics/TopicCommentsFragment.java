/*
 * Shows one topic as a header above a paged, pull-to-refresh list of its comments, with a reply
 * box at the bottom. onCreate reads the topic, comic, author, entry type and reply target from the
 * fragment arguments, and onActivityCreated adds the header and starts the first page load. Every
 * fetch goes through loadComments to CommentsResponseListener or CommentsErrorListener, which,
 * like the upvote and submit listeners, write back into this fragment's package-visible fields.
 * The fragment also listens on the EventBus for new comments and login changes.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrono.comics.event.CommentHolder;
import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.model.Comic;
import com.lorrono.comics.model.Comment;
import com.lorrono.comics.model.Topic;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.EventTracker;
import com.lorrono.comics.util.LoginHelper;
import com.lorrono.comics.util.TextStyles;
import com.lorrono.comics.view.LinkMovement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TopicCommentsFragment extends ThemeListFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    EditText replyInput;
    /**
     * 要回复的评论ID
     */
    int replyToId = 0;
    CommentAdapter commentAdapter;
    /**
     * Total shown in the bottom label; it is seeded from the topic in onCreateView and replaced by
     * each fetched page's total.
     */
    int commentCount;
    List<Comment> comments;
    User currentUser;
    /**
     * A value of 0 stands for no logged-in user; the upvote listeners check it before sending
     * requests.
     */
    int userId;
    String userToken;
    CommentViewHolder headerHolder;
    Topic topic;
    Comic comic;
    User topicAuthor;
    /**
     * Both listeners are built once, and bindTopicHeader attaches one of them to the upvote count
     * depending on the topic's upped flag.
     */
    View.OnClickListener upvoteListener = new UpvoteClickListener(this);
    View.OnClickListener cancelUpvoteListener = new CancelUpvoteClickListener(this);
    PullToRefreshListView listView;
    private Button sendButton;
    /**
     * Taken from the type argument, or -1 without arguments; values 1 and 2 focus the reply box in
     * onActivityCreated.
     */
    private int entryType;

    /**
     * headerHolder must already exist because bindViews writes into it. With no topic the header
     * is blanked; otherwise the topic's own user is preferred over the author from the arguments.
     */
    private View createHeaderView(Topic topic) {
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.list_item_comment_header, null, false);
        headerHolder.bindViews(headerView);
        if (topic == null) {
            headerHolder.userName.setText("");
            headerHolder.timeText.setText("");
            headerHolder.actionText.setText("");
            headerHolder.countText.setText("");
            headerHolder.reportIcon.setImageResource(R.drawable.icon_default_head);
            headerHolder.reportIcon.setTag(null);
            headerHolder.reportIcon.setOnClickListener(null);
            headerHolder.avatarView.setVisibility(View.GONE);
            headerHolder.contentText.setVisibility(View.GONE);
            headerHolder.divider.setText("0");
        } else {
            User user = topic.getUser_info();
            if (user == null) {
                bindTopicHeader(topicAuthor, headerHolder);
            } else {
                bindTopicHeader(user, headerHolder);
            }
        }
        return headerView;
    }

    /**
     * Shows the up count with a top drawable that marks whether the topic is upped (1) or not.
     */
    void bindUpView(TextView view, Topic topic) {
        if (view == null || topic == null) {
            return;
        }
        view.setText(String.valueOf(topic.getUp_count()));
        view.setCompoundDrawablesWithIntrinsicBounds(0, topic.getUpped() == 1 ? R.drawable.upped : R.drawable.popular_icon, 0, 0);
    }

    /**
     * Reads the fragment's topic field rather than a parameter, so topic must be non-null here.
     * reportIcon shows the avatar and carries the user as its tag for profileClickListener.
     */
    void bindTopicHeader(User user, CommentViewHolder holder) {
        holder.reportIcon.setTag(user);
        holder.reportIcon.setOnClickListener(profileClickListener);
        if (user == null) {
            holder.userName.setText("");
            holder.reportIcon.setImageResource(R.drawable.icon_default_head);
        } else {
            holder.userName.setText(emptyIfNull(user.getName()));
            if (TextUtils.isEmpty(user.getAvatar())) {
                holder.reportIcon.setImageResource(R.drawable.icon_default_head);
            } else {
                imageLoader.displayImage(AppUtils.getImageUrl(user.getAvatar()), holder.reportIcon, largeRoundedOptions);
            }
        }
        // The topic content goes into timeText and the floor number into countText, e.g. floor 5
        // as "5楼".
        holder.timeText.setText(emptyIfNull(topic.getContent()));
        holder.countText.setText(String.valueOf(topic.getFloor()) + "楼");
        if (comic == null || TextUtils.isEmpty(comic.getName())) {
            holder.actionText.setText(AppUtils.formatTime(topic.getCreate_timestr()));
        } else {
            String timeString = AppUtils.formatTime(topic.getCreate_timestr());
            String prefix = timeString + " 吐槽在《";
            SpannableString highlight = new SpannableString(prefix + comic.getName() + "》");
            // 链接范围包括书名号
            int start = timeString.length() + 4;
            highlight.setSpan(new ComicLinkClickListener(this), start, start + comic.getName().length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // ComicLinkClickListener passes this view to onComicTagClicked, with the comic
            // attached as its tag.
            holder.actionText.setTag(comic);
            holder.actionText.setMovementMethod(LinkMovement.getInstance());
            holder.actionText.setText(highlight);
        }
        TextStyles.applyHighlightStyle(holder.userName, user != null && user.getOfficial() == 1);
        holder.contentText.setVisibility(topic.getBest() == 1 ? View.VISIBLE : View.GONE);
        holder.avatarView.setVisibility((topic.getLevel() > 0 || topic.getInner_level() > 0) ? View.VISIBLE : View.GONE);
        holder.divider.setTag(topic);
        // The tap action follows the current upped flag: 1 routes to the cancel listener, anything
        // else to the upvote listener.
        if (topic.getUpped() == 1) {
            holder.divider.setOnClickListener(cancelUpvoteListener);
        } else {
            holder.divider.setOnClickListener(upvoteListener);
        }
        bindUpView(holder.divider, topic);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        View view = inflater.inflate(R.layout.fragment_topic_comments, container, false);
        applyNightMode(view);
        listView = (PullToRefreshListView) view.findViewById(R.id.topic_list_view);
        listView.setShowIndicator(false);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(new TopicRefreshListener(this));
        bindLoadingViews(view);
        replyInput = (EditText) view.findViewById(R.id.reply_input);
        sendButton = (Button) view.findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
        backgroundImage = (ImageView) view.findViewById(R.id.empty_background);
        emptyText = (TextView) view.findViewById(R.id.bottom_return_top_text);
        emptyText.setOnClickListener(this);
        // topic must be non-null here; the label uses the topic's stored comment count until a
        // page arrives.
        commentCount = topic.getComment_count();
        emptyText.setText(commentCount + "评论");
        view.findViewById(R.id.back_image).setOnClickListener(this);
        return view;
    }

    /**
     * Passing true makes loadComments move to the next page before fetching, and the response
     * listener appends instead of replacing.
     */
    @Override
    protected void loadMore() {
        super.loadMore();
        loadComments(true, topic.getId());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comments = new ArrayList<Comment>();
        commentAdapter = new CommentAdapter(this, getActivity(), comments);
        comic = (Comic) ((getArguments() == null) ? null : getArguments().getSerializable("comic"));
        topic = (Topic) ((getArguments() == null) ? null : getArguments().getSerializable("topic"));
        topicAuthor = (User) ((getArguments() == null) ? null : getArguments().getSerializable("user"));
        entryType = (getArguments() == null) ? -1 : getArguments().getInt("type");
        replyToId = (getArguments() == null) ? 0 : getArguments().getInt("reply_id");
        // Registration lasts until onDestroy, so the onEvent handlers can run while no view
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventTracker.beginTopicInfo(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing user leaves userId at 0 and the token empty.
        currentUser = getCurrentUser();
        if (currentUser == null) {
            userId = 0;
            userToken = "";
        } else {
            userId = currentUser.getId();
            userToken = currentUser.getToken();
        }
        // The holder must be created before createHeaderView binds views into it.
        headerHolder = new CommentViewHolder();
        ((ListView) listView.getRefreshableView()).addHeaderView(createHeaderView(topic));
        listView.setAdapter(commentAdapter);
        // When page is 0 and noMore is false, page becomes 1 and the first page is fetched;
        // otherwise the existing comments are kept and only the empty background is updated.
        if (noMore == false && page == 0) {
            page++;
            loadComments(false, topic.getId());
        } else {
            backgroundImage.setVisibility((comments.size() == 0) ? View.VISIBLE : View.GONE);
        }
        // Entry types 1 and 2 both focus the reply box, and any other value leaves focus alone.
        switch (entryType) {
            case 1:
                replyInput.requestFocus();
                break;
            case 2:
                replyInput.requestFocus();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventTracker.endTopicInfo(getActivity());
    }

    @Override
    public void onDestroyView() {
        ApiRequests.cancelRequests(getActivity());
        super.onDestroyView();
        hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                ((TopicActivity) getActivity()).closeActivity();
                break;
            case R.id.bottom_return_top_text:
                if (listView != null) {
                    ((ListView) listView.getRefreshableView()).smoothScrollToPosition(0);
                }
                break;
            case R.id.send_button:
                // hasPendingLoad stays true from here until a submit listener or an early exit
                // resets it, which blocks a second submission in the meantime.
                if (AppUtils.isFastClick() || hasPendingLoad) {
                    return;
                }
                hasPendingLoad = true;
                try {
                    // Any exception in this block, e.g. from a null topic at the submitComment
                    // call, resets hasPendingLoad in the catch.
                    String comicId = (topic == null) ? "" : String.valueOf(topic.getComic_id());
                    EventTracker.trackComicPostComment(getActivity(), comicId);
                    hideKeyboard();
                    String content = replyInput.getText().toString();
                    // Empty input and a missing login both clear the pending flag before
                    // returning, or sending would stay locked.
                    if (TextUtils.isEmpty(content)) {
                        hasPendingLoad = false;
                        return;
                    }
                    User user = getCurrentUser();
                    if (user == null) {
                        hasPendingLoad = false;
                        LoginHelper.showLogin(getActivity());
                        return;
                    }
                    submitComment(String.valueOf(user.getId()), String.valueOf(topic.getComic_id()), String.valueOf(topic.getId()), content, user.getToken());
                } catch (Exception e) {
                    hasPendingLoad = false;
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sends the comment as a reply to replyToId, which is 0 for a top-level comment, and shows a
     * progress message until a listener finishes.
     */
    private void submitComment(String userId, String comicId, String topicId, String content, String userToken) {
        showLoadingMessage("评论提交中...");
        ApiRequests.publishComment(getActivity(), userId, content, topicId, String.valueOf(replyToId), userToken,
                new CommentSubmitResponseListener(this), new CommentSubmitErrorListener(this));
    }

    /**
     * Puts a comment received on the EventBus, e.g. one posted by CommentSubmitResponseListener,
     * at the top of the list.
     */
    public void onEvent(CommentHolder holder) {
        Comment comment = holder.getComment();
        if (comment != null) {
            comments.add(0, comment);
            commentAdapter.notifyDataSetChanged();
            if (emptyText != null) {
                emptyText.setText(commentCount + "评论");
            }
        }
    }

    /**
     * An enabled UserFlagHolder, such as the one posted after a forced logout, takes the user from
     * the event and reloads page 1 with those credentials.
     */
    public void onEvent(UserFlagHolder flag) {
        if (flag.getEnabled()) {
            currentUser = flag.getUser();
            if (currentUser == null) {
                userId = 0;
                userToken = "";
            } else {
                userId = currentUser.getId();
                userToken = currentUser.getToken();
            }
            page = 1;
            loadComments(false, topic.getId());
        }
    }

    /**
     * All comment fetches go through here. loadMore true first advances page, e.g. from 2 to 3,
     * and CommentsErrorListener steps it back on failure. noMore is set true while the request is
     * out, and both listeners reset it.
     */
    void loadComments(boolean loadMore, int topicId) {
        if (loadMore) {
            page++;
        }
        noMore = true;
        showLoadingMessageRes(R.string.loading_message_1);
        ApiRequests.fetchComments(getActivity(), topicId, userId, userToken, page,
                new CommentsResponseListener(this, loadMore), new CommentsErrorListener(this, loadMore));
    }

    /**
     * Tapping a comment by someone else makes it the reply target; null items, comments without a
     * user and the user's own comments are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Comment comment = (Comment) parent.getItemAtPosition(position);
        if (comment == null) {
            return;
        }
        User user = comment.getUser_info();
        if (user == null || (currentUser != null && currentUser.getId() == user.getId())) {
            return;
        }
        replyInput.setHint("评论几句吧：");
        replyToId = 0;
        replyInput.requestFocus();
        showKeyboard(replyInput);
        replyToId = comment.getId();
        replyInput.setHint("回复" + emptyIfNull(user.getName()) + "：");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (comments != null) {
            comments.clear();
        }
    }
}
