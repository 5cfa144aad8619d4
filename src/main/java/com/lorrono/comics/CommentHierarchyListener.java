/*
 * Resizes the comment footer whenever the reply row flagged as last is attached to or detached
 * from the list. Rows are recognised as LinearLayouts whose tag is a ReplyViewHolder with isLast
 * set; every other child is ignored.
 */
package com.lorrono.comics;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class CommentHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    final CommentFragment fragment;

    CommentHierarchyListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof LinearLayout) {
            final ReplyViewHolder holder = (ReplyViewHolder) child.getTag();
            if (holder != null && holder.isLast) {
                fragment.adjustFooterHeight();
            }
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (child instanceof LinearLayout) {
            final ReplyViewHolder holder = (ReplyViewHolder) child.getTag();
            if (holder != null && holder.isLast) {
                fragment.adjustFooterHeight();
            }
        }
    }
}
