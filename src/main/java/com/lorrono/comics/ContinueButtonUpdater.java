package com.lorrono.comics;

import com.lorrono.comics.model.Recent;

/**
 * Updates the continue button on the main thread for work that runs in the background.
 */
class ContinueButtonUpdater implements Runnable {
    final ComicDetailFragment fragment;
    final Recent recent;

    ContinueButtonUpdater(ComicDetailFragment fragment, Recent recent) {
        this.fragment = fragment;
        this.recent = recent;
    }

    @Override
    public void run() {
        fragment.updateContinueButton(recent);
    }
}
