package com.lorrono.comics;

import android.content.Intent;

/**
 * Shares a reader page: writes it to the share file, then opens the annotate screen with the share
 * type picked in the reader menu and the comic and section names. The share is sent from there.
 */
class ShareImageTask2 extends ShareImageTask {
    private final int shareType;

    ShareImageTask2(ShareActivity activity, int shareType) {
        super(activity, 0);
        this.shareType = shareType;
    }

    @Override
    protected void onPostExecute(Integer result) {
        activity.hideStatus();
        if (result != 1) {
            Intent intent = new Intent(activity, EditImageActivity.class);
            intent.putExtra("share_type", shareType);
            intent.putExtra("comic_name", activity.comicName);
            intent.putExtra("section_name", activity.title);
            activity.startActivity(intent);
        }
    }
}
