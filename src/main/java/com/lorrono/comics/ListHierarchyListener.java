/*
 * Watches the topic list's child views and, for the complaints list (type 1), recomputes the
 * footer whenever a row flagged as the last item is attached or detached, since that row's bottom
 * edge sets the footer height.
 */
package com.lorrono.comics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class ListHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    final TopicsFragment fragment;

    ListHierarchyListener(TopicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildViewAdded(View parent, View view) {
        // Update footer visibility after adding new item
        if (view instanceof LinearLayout) {
            // The row's tag is read as a TopicViewHolder2; rows with no tag are skipped.
            TopicViewHolder2 holder = (TopicViewHolder2) view.getTag();
            if (holder != null && holder.isLastItem && fragment.topicType == 1) { // complaints
                fragment.updateFooterVisibility();
            }
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View view) {
        if (view instanceof LinearLayout) {
            TopicViewHolder2 holder = (TopicViewHolder2) view.getTag();
            if (holder != null && holder.isLastItem && fragment.topicType == 1) { // complaints
                fragment.updateFooterVisibility();
            }
        }
    }
}
