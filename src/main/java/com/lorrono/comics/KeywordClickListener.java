/*
 * Click handler for the keywords view. It reads the clicked view's trimmed text and opens
 * SearchActivity with it in the "keyword" extra.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class KeywordClickListener implements View.OnClickListener {

    final SearchPageFragment fragment;

    KeywordClickListener(SearchPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the clicked view to be a TextView.
        final String keyword = ((TextView) v).getText().toString().trim();
        Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
        intent.putExtra("keyword", keyword);
        fragment.startActivity(intent);
        android.support.v4.app.FragmentActivity activity = fragment.getActivity();
        // No-op animation both ways, and it is skipped when getActivity() returns null.
        if(activity != null) activity.overridePendingTransition(R.anim.noop_transition, R.anim.noop_transition);
    }

}
