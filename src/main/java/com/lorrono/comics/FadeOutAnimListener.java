/*
 * When the attached animation ends, sets the target view to GONE so a fade-out removes it from
 * layout instead of leaving a transparent view; start and repeat events do nothing.
 */
package com.lorrono.comics;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimListener implements Animation.AnimationListener {

    final  ComicBaseActivity activity;
    final View targetView;

    FadeOutAnimListener(ComicBaseActivity activity, View targetView) {
        this.activity = activity;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.targetView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
