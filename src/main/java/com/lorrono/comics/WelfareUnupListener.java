/*
 * Applies an unlike response to the open welfare. It copies the server's up count, clears the
 * upped flag and posts the updated Welfare over EventBus, so lists replace it by id. Then it
 * refreshes the count on screen.
 */
package com.lorrono.comics;

import de.greenrobot.event.EventBus;

import android.text.TextUtils;

import com.android.volley.Response;
import com.lorrono.comics.event.WelfareHolder;
import com.lorrono.comics.model.ResultWelfare;
import com.lorrono.comics.model.Welfare;

class WelfareUnupListener implements Response.Listener {

    final WelfareImageActivity activity;

    WelfareUnupListener(WelfareImageActivity activity) {
        this.activity = activity;
    }

    public void handleUnupResponse(ResultWelfare result) {
        if (activity.welfare == null || result == null ) {
            return;
        }
        if (result.getErrorCode() == 0) {
            Welfare w = result.getWelfare();
            // A success without a Welfare body changes nothing.
            if (w != null) {
                activity.welfare.setUp_count(w.getUp_count());
                activity.welfare.setUpped(0);
                EventBus.getDefault().post(new WelfareHolder(activity.welfare));
                activity.updateUpCount();
            }
        } else {
            // For a nonzero error code, the server's errors text is shown only when it is
            // non-empty; otherwise nothing is shown.
            if (! TextUtils.isEmpty(result.getErrors())) {
                activity.showMessage(result.getErrors());
            }
        }
    }

    @Override
    public void onResponse(Object result) {
        handleUnupResponse((ResultWelfare) result);
    }
}
