/*
 * Handles a topic-list response for TopicsFragment and ends the refresh state first. On code 0 it
 * stores or shows the total, then replaces or extends the shared topics list depending on append.
 * Code -4 signs out the user of the my-topics list, and other codes show the server's errors as a
 * toast. For complaints the total updates the count label, and the background image is shown only
 * while the list is empty.
 */
package com.lorrono.comics;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.model.Topics;
import com.lorrono.comics.util.AppUtils;
import com.lorrono.comics.util.Prefs;

import de.greenrobot.event.EventBus;

class TopicsSuccessListener implements Response.Listener<Topics> {
    final TopicsFragment fragment;
    /**
     * Captured when the request is made, so the type that started the request decides how its
     * result is handled.
     */
    final int topicType;
    final boolean append;

    TopicsSuccessListener(TopicsFragment fragment, int topicType, boolean append) {
        this.fragment = fragment;
        this.topicType = topicType;
        this.append = append;
    }

    public void handleTopics(Topics result) {
        // Resets the in-flight flag that loadTopics set.
        fragment.noMore = false;
        fragment.stopRefreshing(fragment.refreshLayout);
        fragment.showLoadingState();
        fragment.refreshLayout.setRefreshing(false);
        // Fragment state is changed only while both the list and the adapter exist.
        if (fragment.topics != null && fragment.topicAdapter != null) {
            if (result == null) { // no more data
                fragment.loading = true;
            } else {
                if (result.getErrorCode() == 0) {
                    // The my-topics total is saved to prefs under its count key.
                    if (topicType == 0) {
                        Prefs.putInt(fragment.getActivity(),
                                "my_topics_count_key",
                                result.getTotal());
                    }
                    // For type 2 the total becomes tab 1's title when getParentFragment() is an
                    // OtherProfileFragment.
                    if (topicType == 2) { // set indicator
                        android.support.v4.app.Fragment fragment2 = fragment.getParentFragment();
                        if (fragment2 != null
                                && fragment2 instanceof OtherProfileFragment) {
                            ((OtherProfileFragment) fragment2).setTabTitle(1,
                                    fragment.getSpitCountLabel(result.getTotal()));
                        }
                    }

                    if (result.getTopics() != null) {
                        if (result.getTopics().size() == 0) { // no more data
                            fragment.loading = true;
                        }
                        // A refresh replaces the list and a load-more adds to its end, so page 1
                        // clears the old rows and page 2 follows them.
                        if (!append) {
                            fragment.topics.clear();
                        }
                        fragment.topics.addAll(fragment.topics.size(),
                                result.getTopics());

                        fragment.topicAdapter.notifyDataSetChanged();

                        // After a refresh the list jumps back to its first row.
                        if (!append && fragment.listView != null) {
                            fragment.listView.setSelection(0);
                        }
                    }
                } else if (result.getErrorCode() == -4) {
                    // An expired session clears stored user data only for the my-topics list; the
                    // UserFlagHolder it posts makes type 1 and 3 fragments reload.
                    if (topicType == 0) {
                        AppUtils.clearUserInfo(fragment.getActivity());
                        EventBus.getDefault().post(
                                new UserFlagHolder(true, null));
                    }
                } else {
                    if (TextUtils.isEmpty(result.getErrors())) {
                        // With no server text the toast gets an empty string.
                        fragment.showShortToast("");
                    } else {
                        fragment.showShortToast(result.getErrors());
                    }
                }
            }

            // The complaint total is taken from any non-null result whatever its error code, and
            // the label shows that number.
            if (topicType == 1 && result != null) { // complaints
                fragment.complaintCount = result.getTotal();
                if (fragment.emptyText != null) {
                    fragment.emptyText.setText(fragment.complaintCount
                            + "个吐槽");
                }
            }

            // Visible only when the list is empty after this update.
            if (fragment.backgroundImage != null) {
                fragment.backgroundImage.setVisibility(fragment.topics.size() == 0 ? View.VISIBLE
                        : View.GONE);
            }
        }
    }

    @Override
    public void onResponse(Topics result) {
        handleTopics(result);
    }
}
