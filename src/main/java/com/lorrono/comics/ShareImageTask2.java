package com.lorrono.comics;

import com.tencent.connect.auth.QQAuth;

/**
 * Shares a reader page: the share type picked in the reader menu, with the comic and section text.
 */
class ShareImageTask2 extends ShareImageTask {

    ShareImageTask2(ShareActivity activity, int shareType) {
        super(activity, 0);
        activity.shareType = shareType;
        // QQ and Qzone need the QQ handle, which the reader does not create itself.
        if (activity.qqAuth == null) {
            activity.qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        }
    }
}
