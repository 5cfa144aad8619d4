/*
 * Handles WeChat's callbacks for a sign-in started elsewhere. A granted SendAuth response's code
 * is exchanged through ApiRequests for an access token and openid, and these are sent with the
 * device id to sign up by open type 2. Control runs from onCreate or onNewIntent through
 * handleIntent to onResp, then to onResponse for the token and onSignedIn for the sign-in, while
 * onErrorResponse takes a Volley failure from either request. On success the user is stored as
 * JSON in UserSession, reloaded by the application and posted on EventBus. Each branch ends in
 * finish(), so the activity does not stay open.
 */
package com.lorrono.comics.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorrono.comics.MainApplication;
import com.lorrono.comics.event.UserFlagHolder;
import com.lorrono.comics.model.AuthResponse;
import com.lorrono.comics.util.ApiRequests;
import com.lorrono.comics.util.UserSession;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * WeChat hands the answer to SignInFragment's SendAuth.Req to this activity. A granted sign-in's
 * code is exchanged for a token and openid, then the user signs in as a WeChat user (open type 2)
 * and is stored as the other third-party sign-ins store theirs.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler,
        Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * Created in onCreate and reused by onNewIntent; handleIntent routes each intent to onReq or
     * onResp.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest callback rather than the one that
        // first created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that come from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a SendAuth response with errCode ERR_OK goes on; any other response type, or a
        // non-OK code such as a cancel, just closes.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The activity is both listener and error listener, so the token JSON arrives in
            // onResponse below and a failure arrives in onErrorResponse.
            ApiRequests.fetchWechatToken(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET",
                    ((SendAuth.Resp) resp).code, "authorization_code", this, this);
        } else {
            finish();
        }
    }

    /** The token exchange's answer: signs in with its token and openid. */
    @Override
    public void onResponse(JSONObject token) {
        String accessToken = token.optString("access_token");
        String openId = token.optString("openid");
        // optString returns an empty string for a missing key, so an answer lacking either field
        // is treated as a failed authorization.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
            showToast("授权失败");
            finish();
            return;
        }
        // The nested listener passes the parsed AuthResponse to onSignedIn, while a failure of
        // this request also lands in onErrorResponse.
        ApiRequests.signUpByOpen(this, 2, accessToken, openId, UserSession.getDeviceId(this),
                new Response.Listener<AuthResponse>() {
                    @Override
                    public void onResponse(AuthResponse response) {
                        onSignedIn(response);
                    }
                }, this);
    }

    void onSignedIn(AuthResponse response) {
        // Success needs all three conditions: a response, errorCode 0 and a user. For example,
        // errorCode 0 with a null user falls to the failure branch.
        if (response != null && response.getErrorCode() == 0 && response.getUser() != null) {
            showToast("授权成功");
            UserSession.setUserKey(this, new Gson().toJson(response.getUser()));
            ((MainApplication) getApplication()).loadUser();
            de.greenrobot.event.EventBus.getDefault().post(new UserFlagHolder(true, response.getUser()));
        } else {
            // Shows the server's errors text when there is one, otherwise the same failure text
            // the other error paths use.
            showToast(response == null || TextUtils.isEmpty(response.getErrors()) ? "授权失败" : response.getErrors());
        }
        finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        showToast("授权失败");
        finish();
    }

    private void showToast(String text) {
        // The application context is used because this activity finishes right after the toast is
        // shown.
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
