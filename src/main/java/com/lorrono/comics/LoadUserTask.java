/*
 * Checks in the background whether the local store has new favorites for userKey. Only if it does,
 * the task picks credentials: the signed-in user's id and token, or else the device id. Back on
 * the main thread it calls the activity's fetchComic with login type 0 for a user or 1 for a
 * device. The loginType field carries that choice from the background step to onUserLoaded, so
 * both steps must run on the same instance in that order.
 */
package com.lorrono.comics;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorrono.comics.database.ComicStore;
import com.lorrono.comics.model.User;
import com.lorrono.comics.util.UserSession;

public class LoadUserTask extends AsyncTask<String, Integer, String[]> {

    /**
     * 0 when a signed-in user's id was used, 1 when the device id was used; meaningful only when
     * the background step returned a non-null result.
     */
    private int loginType;
    final  ComicBaseActivity activity;
    private String userKey;

    public LoadUserTask(ComicBaseActivity activity, String userKey) {
        super();
        this.activity = activity;
        this.userKey = userKey;
    }

    protected String[] loadUserInBackground(String... params) {
        // Stays null when there are no new favorites, and onUserLoaded then does nothing.
        String[] result = null;
        ComicStore comicStore = null;
        try {
            comicStore = new ComicStore(activity.getApplicationContext());
            if (comicStore.hasNewFavorite(userKey)) {
                User user = UserSession.getUser(activity.getApplicationContext());
                String userId = "";
                String token = "";
                if (user != null) {
                    userId = String.valueOf(user.getId());
                    token = user.getToken();
                }
                // Test whether the current user is a logged in user,
                // otherwise fall back to the device id
                if (!TextUtils.isEmpty(userId)) {
                    loginType = 0;
                    result = new String[] { userId, token };
                } else {
                    String deviceId = UserSession
                            .getDeviceId(activity.getApplicationContext());
                    loginType = 1;
                    // The token is still "" here because no user was found; onUserLoaded passes ""
                    // for type 1 anyway.
                    result = new String[] { deviceId, token };
                }
            }
        } finally {
            // The store helper is closed even if hasNewFavorite throws.
            if (comicStore != null) {
                comicStore.closeHelper();
            }
        }
        return result;
    }

    protected void onUserLoaded(String[] result) {
        super.onPostExecute(result);
        if (result != null) {
            if (loginType == 0) {
                // For example, the result {"42", "abc"} with type 0 calls fetchComic(0, userKey,
                // "42", "abc").
                activity.fetchComic(0, userKey, result[0], result.length > 1 ? result[1] : "");
            } else if (loginType == 1) {
                activity.fetchComic(1, userKey, result[0], "");
            }
        }
    }

    @Override
    protected String[] doInBackground(String... params) {
        return loadUserInBackground(params);
    }

    @Override
    protected void onPostExecute(String[] result) {
        onUserLoaded(result);
    }
}
