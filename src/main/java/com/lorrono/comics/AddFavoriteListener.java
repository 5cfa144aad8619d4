/*
 * Handles the server reply to an add-favorite request. On error code 0 it inserts the comic id
 * into the favorites content provider and reports the new state to the activity. Unless silent, it
 * then shows a one-time sign-in prompt to a signed-out user, or a success toast otherwise. Any
 * other reply shows the server's error text, or a fixed fallback message when that text is empty.
 * Both the normal path and the exception path end with onFavoriteFinished, and the status
 * indicator is hidden unless silent.
 */
package com.lorrono.comics;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.dialog.LoginPromptDialog;
import com.lorrono.comics.model.ErrorCode;
import com.lorrono.comics.model.User;
import com.lorrono.comics.provider.FavoriteContract;
import com.lorrono.comics.util.Prefs;
import com.lorrono.comics.util.UserSession;

class AddFavoriteListener implements Response.Listener<ErrorCode> {

    final  ComicBaseActivity activity;
    final String comicId;
    /**
     * When true, no dialog, success toast, local error toast or status change is shown; the state
     * and finish callbacks still run.
     */
    final boolean silent;

    AddFavoriteListener(ComicBaseActivity activity, String comicId, boolean silent) {
        this.activity = activity;
        this.comicId = comicId;
        this.silent = silent;
    }

    public void handleResponse(ErrorCode errorCode) {
        try {
            if (errorCode != null && errorCode.getErrorCode() == 0) {
                // Insert the comic into the favorites provider
                ContentValues values = new ContentValues();
                values.put("comic_id", comicId);
                // A null uri means the provider did not record the row, so the favorite state is
                // left unchanged.
                Uri uri = activity.getContentResolver().insert(FavoriteContract.contentUri, values);
                if (uri != null) {
                    activity.onFavoriteStateChanged(true);
                    if (!silent) {
                        User user = UserSession.getUser(activity.getApplicationContext());
                        if (user == null) {
                            // check if show the initial sign in/up prompt dialog
                            if (!Prefs.getBoolean(activity.getApplicationContext(), "show_favorite_dialog_key")) {
                                // The flag is set before the dialog is shown, so a signed-out user
                                // sees the prompt after the first successful add only and gets the
                                // success toast after later adds.
                                Prefs.putBoolean(activity.getApplicationContext(), "show_favorite_dialog_key", true);
                                LoginPromptDialog dialog = LoginPromptDialog.newInstance(0);
                                dialog.show(activity.getSupportFragmentManager(), "dialog");
                            } else {
                                // show universal toast
                                activity.showErrorRes(R.string.favorite_post_success);
                            }
                        } else {
                            // show universal toast
                            activity.showErrorRes(R.string.favorite_post_success);
                        }

                    }
                } else {
                    if (!silent) {
                        activity.showErrorRes(R.string.add_favorite_error);
                    }
                }
            } else {
                // Server-side errors are shown even when silent is true; the silent flag only
                // covers the branches above.
                if (TextUtils.isEmpty(errorCode.getErrors())) {
                    activity.showError("添加收藏失败");
                } else {
                    activity.showError(errorCode.getErrors());
                }
            }
            if (!silent) {
                activity.hideStatus();
            }
            activity.onFavoriteFinished();
        } catch (Exception e) {
            e.printStackTrace();
            if (!silent) {
                activity.hideStatus();
                activity.showError("收藏失败");
            }
            activity.onFavoriteFinished();
        }
    }

    @Override
    public void onResponse(ErrorCode errorCode) {
        handleResponse(errorCode);
    }

}
