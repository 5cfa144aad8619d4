/*
 * Applies a fetched comment page to TopicCommentsFragment. The refresh flag carries loadMore from
 * loadComments: when it is false the list is cleared before the page is added, and when it is true
 * the page is appended. A returned topic replaces the fragment's topic, comic and author and
 * rebinds the header. After that, the count label, empty background, scroll position and any
 * pending reply hint are updated.
 */
package com.lorrono.comics;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.lorrono.comics.model.Comment;
import com.lorrono.comics.model.Comments;
import com.lorrono.comics.model.Topic;

import java.util.List;

class CommentsResponseListener implements Response.Listener<Comments> {
    final TopicCommentsFragment fragment;
    final boolean refresh;

    CommentsResponseListener(TopicCommentsFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onResponse(Comments data) {
        // Flags and refresh UI are reset first so they are restored even when the method returns
        // early below.
        fragment.noMore = false;
        fragment.finishListRefresh(fragment.listView);
        fragment.showLoadingState();
        if (fragment.commentAdapter == null || fragment.comments == null) {
            return;
        }
        if (data == null) {
            if (fragment.commentAdapter.getCount() > 0) {
                fragment.showLoadingState();
                fragment.showResToast(R.string.loading_error_hint_3);
            } else {
                fragment.showHintRes(R.string.loading_error_hint_3);
            }
        } else if (data.getErrorCode() == 0) {
            Topic topic = data.getTopic();
            if (topic != null) {
                fragment.topic = topic;
                // Comic and author are replaced only when the reply has them, so values from the
                // fragment arguments survive a reply that lacks them.
                if (fragment.topic.getComic_info() != null) {
                    fragment.comic = fragment.topic.getComic_info();
                }
                if (fragment.topic.getUser_info() != null) {
                    fragment.topicAuthor = fragment.topic.getUser_info();
                }
                if (fragment.topicAuthor == null) {
                    fragment.bindTopicHeader(fragment.topicAuthor, fragment.headerHolder);
                } else {
                    fragment.bindTopicHeader(fragment.topicAuthor, fragment.headerHolder);
                }
            }
            List<Comment> comments = data.getComments();
            fragment.commentCount = data.getTotal();
            // With refresh false, a null list leaves the old comments in place, while an empty
            // list clears them and adds nothing.
            if (comments == null) {
                fragment.loading = true;
            } else {
                if (!refresh) {
                    fragment.comments.clear();
                }
                if (comments.size() == 0) {
                    fragment.loading = true;
                } else {
                    fragment.comments.addAll(fragment.comments.size(), comments);
                    fragment.commentAdapter.notifyDataSetChanged();
                }
            }
            if (fragment.emptyText != null) {
                fragment.emptyText.setText(fragment.commentCount + "评论");
            }
            if (fragment.backgroundImage != null) {
                // The empty background shows only when no comments remain after this page is
                // applied.
                fragment.backgroundImage.setVisibility((fragment.comments.size() == 0) ? View.VISIBLE : View.GONE);
            }
            // Only a first-page load jumps back to the top; load-more keeps the current scroll
            // position.
            if (!refresh) {
                if (fragment.listView != null) {
                    ((ListView) fragment.listView.getRefreshableView()).setSelection(0);
                }
            }
            // A nonzero replyToId, e.g. from the reply_id argument, puts the replied user's name
            // in the hint and focuses the input once that comment is in the loaded list.
            if (fragment.replyToId != 0) {
                for (Comment comment : fragment.comments) {
                    if (comment.getId() == fragment.replyToId) {
                        if (fragment.replyInput != null) {
                            fragment.replyInput.setHint("回复" + fragment.emptyIfNull(comment.getUser_info().getName()) + "：");
                            fragment.replyInput.requestFocus();
                        }
                        break;
                    }
                }
            }
        } else {
            if (TextUtils.isEmpty(data.getErrors())) {
                fragment.showShortToast("");
            } else {
                fragment.showShortToast(data.getErrors());
            }
        }
    }
}
