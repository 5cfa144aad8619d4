// Stand-in for Umeng feedback: sync and the feedback screen do nothing; the user info is kept.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private UserInfo userInfo;

    public FeedbackAgent(Context context) { }

    public void sync() { }

    public void startFeedbackActivity() { }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
