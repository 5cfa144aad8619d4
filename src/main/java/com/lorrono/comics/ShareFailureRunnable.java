package com.lorrono.comics;

/**
 * Posted to the UI thread, so hideStatus touches views there.
 */
class ShareFailureRunnable implements Runnable {

    final QqShareListener shareListener;

    ShareFailureRunnable(QqShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void run() {
        shareListener.activity.hideStatus();
    }
}
