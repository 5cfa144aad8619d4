package com.lorrono.comics;

/**
 * QqShareListener posts this after every response, so hideStatus always runs.
 */
class ShareDoneRunnable implements Runnable {

    final QqShareListener shareListener;

    ShareDoneRunnable(QqShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void run() {
        shareListener.activity.hideStatus();
    }
}
