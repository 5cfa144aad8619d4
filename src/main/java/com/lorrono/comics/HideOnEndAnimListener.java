/*
 * When the attached animation ends, sets the target view to GONE, so the view no longer takes
 * layout space or receives touches; start and repeat events are ignored.
 */
package com.lorrono.comics;

import android.view.View;
import android.view.animation.Animation;

class HideOnEndAnimListener implements Animation.AnimationListener {

    final ComicBaseActivity activity;
    final View targetView;

    HideOnEndAnimListener(ComicBaseActivity activity, View targetView) {
        this.activity = activity;
        this.targetView = targetView;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        //do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        targetView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //do nothing
    }

}
