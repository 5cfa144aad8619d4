/*
 * Opens the URL stored in the clicked view's tag: it logs the URL with EventTracker, then passes
 * it to DeepLinks with the fragment's activity.
 */
package com.lorrono.comics;

import android.text.TextUtils;
import android.view.View;

import com.lorrono.comics.util.DeepLinks;
import com.lorrono.comics.util.EventTracker;

class TagClickListener2 implements View.OnClickListener {
    final BaseComicFragment holder;

    TagClickListener2(BaseComicFragment fragment) {
        holder = fragment;
    }

    @Override
    public void onClick(View v) {
        final String url = (String) v.getTag();
        // Null or empty tags are ignored.
        if (!TextUtils.isEmpty(url)) {
            EventTracker.trackBanner(holder.getActivity(), url);
            DeepLinks.startUrlActivity(holder.getActivity(), url);
        }
    }
}
