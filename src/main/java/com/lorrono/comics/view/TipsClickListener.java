package com.lorrono.comics.view;

import android.view.View;

/**
 * A tap on the tips overlay hides it again.
 */
class TipsClickListener implements View.OnClickListener {

    final RegionTips owner;

    TipsClickListener(RegionTips owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.applyState(2);
    }
}
