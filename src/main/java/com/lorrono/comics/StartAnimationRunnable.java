/*
 * Starts the reader activity's loadingAnimation whenever this runnable is run.
 */
package com.lorrono.comics;

class StartAnimationRunnable implements Runnable {
  final ComicReaderActivity activity;

  StartAnimationRunnable(final ComicReaderActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.loadingAnimation.start();
  }
}
