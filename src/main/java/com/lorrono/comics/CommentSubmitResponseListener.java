/*
 * Handles the server's reply to a new comment. On success it raises the topic's comment count and
 * pushes the topic to TopicActivity. It posts the new comment and the topic on the EventBus,
 * clears the input and reloads page 1. Error code -4 logs the user out and shows login, and other
 * errors show a toast. The finally block clears hasPendingLoad after every path, including early
 * return and exceptions, so sending is unlocked again.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.event.CommentHolder;
import com.lorrono.comics.event.TopicWrapper;
import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.model.ResultComment;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.LoginHelper;

class CommentSubmitResponseListener implements Response.Listener<ResultComment> {
    final TopicCommentsFragment fragment;

    CommentSubmitResponseListener(TopicCommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ResultComment result) {
        try {
            if (fragment.topic == null || result == null) {
                return;
            }
            if (result.getErrorCode() == 0) {
                // The count is raised locally, e.g. 12 becomes 13, instead of being read from the
                // reply.
                int totalComment = fragment.topic.getComment_count() + 1;
                fragment.topic.setComment_count(totalComment);
                android.support.v4.app.FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    ((TopicActivity) activity).setTopicResult(fragment.topic);
                }
                // The fragment's own onEvent(CommentHolder) receives this and inserts the comment
                // at the top of the list.
                EventBus.getDefault().post(new CommentHolder(result.getComment()));
                EventBus.getDefault().post(new TopicWrapper(fragment.topic));
                fragment.showResToast(R.string.comment_publish_tips_1);
                fragment.hideKeyboard();
                // Page 1 with loadMore false makes CommentsResponseListener clear the list before
                // adding, so the reload replaces what is shown.
                fragment.page = 1;
                fragment.loading = false;
                if (fragment.replyInput != null) {
                    fragment.replyInput.setText("");
                }
                // 刷新留言列表
                fragment.loadComments(false, fragment.topic.getId());
            } else if (result.getErrorCode() == -4) {// 需要重新登录
                AppUtils.clearLoginInfo(fragment.getActivity());
                // 用户退出登录,恢复到初始化状态
                EventBus.getDefault().post(new UserFlagHolder(true, null));
                LoginHelper.showLogin(fragment.getActivity());
            } else if (TextUtils.isEmpty(result.getErrors())) {
                fragment.showShortToast("提交评论失败");
            } else {
                fragment.showShortToast(result.getErrors());
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.showShortToast("提交评论失败");
        } finally {
            fragment.hasPendingLoad = false;
            fragment.showLoadingState();
        }
    }
}
