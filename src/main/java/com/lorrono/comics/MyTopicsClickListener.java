package com.lorrono.comics;

import android.view.View;

/**
 * Close button handler; it acts only when fragment.getActivity() is a TopicsActivity and does nothing
 * otherwise.
 */
class MyTopicsClickListener implements View.OnClickListener {
    final TopicsFragment fragment;

    MyTopicsClickListener(TopicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null && fragment.getActivity() instanceof TopicsActivity) {
            final TopicsActivity context = (TopicsActivity) fragment
                    .getActivity();
            context.closeActivity();
        }
    }
}
