/*
 * Applies a replies page to CommentFragment. Code 0 stores the total, replaces or appends the
 * messages, zeroes the stored unread count and toggles the empty-state image. Code -4 prompts
 * login and posts a UserFlagHolder, and other codes toast the server's error text or a fixed
 * failure message. A null reply shows a no-replies hint or toast.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.model.MessageCount;
import com.lorrono.comics.model.Replies;
import com.lorrono.comics.model.Reply;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.Prefs;
import com.google.gson.Gson;

import java.util.List;

class RepliesResponseListener implements Response.Listener<Replies> {
    final CommentFragment fragment;
    /**
     * Carries nextPage from loadReplies: true appends the page, false replaces the list.
     */
    final boolean refreshing;

    RepliesResponseListener(CommentFragment fragment, boolean refreshing) {
        this.fragment = fragment;
        this.refreshing = refreshing;
    }

    @Override
    public void onResponse(Replies response) {
        fragment.finishListRefresh(fragment.listView);
        // Nothing is applied before the fragment has created its list and adapter.
        if (fragment.replies == null || fragment.adapter == null) return;
        if (response == null) {
            if (fragment.adapter.getCount() <= 0) {
                fragment.showHintRes(R.string.comic_no_repliess);
            } else {
                fragment.hideLoading();
                fragment.showResToast(R.string.comic_no_repliess);
            }
        } else {
            // Any non-null reply ends the in-flight state, whatever its code.
            fragment.noMore = false;
            fragment.hideLoading();
            if (response.getErrorCode() == 0) {
                // save count
                Prefs.putInt(fragment.getHostActivity(), "my_messages_count_key", response.getTotal());

                final List<Reply> rs = response.getMessages();
                // A missing list sets loading and skips the update. An empty list also sets
                // loading but still clears the list on a first-page load.
                if (rs == null) {
                    fragment.loading = true;
                } else {
                    if (rs.size() == 0) {
                        fragment.loading = true;
                    }
                    if (!refreshing) {
                        fragment.replies.clear();
                    }
                    // Inserting at the current size appends: 10 new rows after 10 shown make 20.
                    fragment.replies.addAll(fragment.replies.size(), rs);
                    fragment.adapter.notifyDataSetChanged();

                    // Any received page marks all messages read by writing back the stored
                    // MessageCount with unread set to 0.
                    final MessageCount messageCount = Prefs.getMessageCount(fragment.getHostActivity());
                    // subtract -> clear
                    messageCount.setUnread(0);
                    final Gson gson = new Gson();
                    Prefs.putString(fragment.getHostActivity(), "unread_message_count_key", gson.toJson(messageCount));
                }

                if (fragment.backgroundImage != null) {
                    fragment.backgroundImage.setVisibility(fragment.replies.size() != 0 ? View.GONE : View.VISIBLE);
                    if (fragment.backgroundImage.getVisibility() == View.VISIBLE) {
                        fragment.backgroundImage.setImageResource(R.drawable.image_comic_detail_null);
                    } else {
                        fragment.backgroundImage.setImageDrawable(null);
                    }
                }
            } else if (response.getErrorCode() == -4) {
                AppUtils.promptLogin(fragment.getHostActivity());
                UserFlagHolder holder = new UserFlagHolder(true, null);
                EventBus.getDefault().post(holder);
            } else {
                if (TextUtils.isEmpty(response.getErrors())) {
                    fragment.showShortToast("加载失败");
                } else {
                    fragment.showShortToast(response.getErrors());
                }
            }
        }
    }
}
