/*
 * Handles a remove-favorite reply. On error code 0 it deletes the comic's row from the favorites
 * provider and shows a fixed confirmation. Otherwise it shows the server's error text, or a fixed
 * fallback when that text is empty. The status indicator is hidden on every path through finally.
 */
package com.lorrono.comics;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.model.ErrorCode;
import com.lorrono.comics.provider.FavoriteContract;

class RemoveFavoriteListener implements Response.Listener<ErrorCode> {

    final ComicBaseActivity activity;
    final String comicId;

    RemoveFavoriteListener(ComicBaseActivity activity, String comicId) {
        this.activity = activity;
        this.comicId = comicId;
    }

    public void handleResponse(ErrorCode errorCode) {
        try {
            if (errorCode != null && errorCode.getErrorCode() == 0) {
                int count = activity.getContentResolver().delete(FavoriteContract.contentUri,
                        "comic_id=?", new String[]{comicId});
                // The state change is reported only when exactly one row was deleted; deleting
                // zero rows still shows the confirmation but leaves the state alone.
                if (count == 1) {
                    activity.onFavoriteStateChanged(false);
                }
                activity.showError("取消收藏成功!");
            } else {
                if (TextUtils.isEmpty(errorCode.getErrors())) {
                    activity.showError("取消收藏失败");
                } else {
                    activity.showError(errorCode.getErrors());
                }
            }
        } catch (Exception e) {
            // Any exception, from the provider or elsewhere in the handling, shows the fixed
            // failure message.
            e.printStackTrace();
            activity.showError("取消收藏失败");
        } finally {
            activity.hideStatus();
        }
    }

    @Override
    public void onResponse(ErrorCode errorCode) {
        handleResponse(errorCode);
    }

}
