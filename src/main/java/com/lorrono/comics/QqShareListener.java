/*
 * Handles the response to a QQ share request. Ret 0 reports success and closes the activity, and
 * ret 100030 triggers a re-authorization on the UI thread when allowed. Other codes or unreadable
 * data show a failure. After every response it posts ShareDoneRunnable to hide the status view.
 */
package com.lorrono.comics;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

class QqShareListener extends QqUiListener {

    final WeiboShareActivity activity;

    /**
     * QQ permission scope read by QqReAuthRunnable when re-authorizing; the constructor argument
     * replaces the initial value.
     */
    String scope = "all";
	
	private Boolean allowReAuth = false;
	

    private Activity hostActivity;
	
	public QqShareListener(WeiboShareActivity activity,
                              String scope,
                              boolean allowReAuth,
                              Activity hostActivity) {
        super(hostActivity);
		this.activity = activity;
        this.scope = scope;
        this.allowReAuth = allowReAuth;
        this.hostActivity = hostActivity;
    }

    @Override
    public void onComplete(Object values) {
        WeiboShareActivity activity = this.activity;
        try {
            JSONObject data = (JSONObject) values;
            final int ret = data.getInt("ret");
            if (ret == 0) {
                activity.showError("腾讯微博分享成功");
                activity.finish();
            } else if (ret == 100030) {
            	// With allowReAuth false, ret 100030 shows no message and only the final
            	// ShareDoneRunnable runs.
            	if (allowReAuth){
                    Runnable reAuthRunnable = new QqReAuthRunnable(this, activity);
	                activity.runOnUiThread(reAuthRunnable);
            	}
            } else {
            	// For other codes hideStatus is posted twice: once here and again by
            	// ShareDoneRunnable at the end.
            	activity.runOnUiThread(new ShareFailureRunnable(this));
            	activity.showError("腾讯微博分享失败");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            activity.showError("腾讯微博分享失败");
        }
        
        activity.runOnUiThread(new ShareDoneRunnable(this));
    }
}
