package com.lorrono.comics;

import android.support.v4.app.FragmentActivity;
import android.view.View;

class ComicDetailClickListener implements View.OnClickListener {
    final ComicDetailFragment2 fragment;

    ComicDetailClickListener(ComicDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comic_detail_tips_indicator:
                FragmentActivity activity = fragment.getActivity();
                // Does nothing when getActivity() returns null. Otherwise getActivity() must return a ComicActivity,
                // or the cast throws.
                if (activity != null) {
                    ((ComicActivity) activity).syncPushRegistration();
                }
                break;
        }
    }
}
