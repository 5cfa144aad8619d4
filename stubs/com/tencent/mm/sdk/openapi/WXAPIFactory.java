// Stand-in for WeChat: the handle reports WeChat installed and supported, and accepts every request.
// A sign-in request is granted at once: as the SDK does, the answer goes to the app's
// <package>.wxapi.WXEntryActivity, whose handleIntent hands it a SendAuth.Resp with a code made for
// that request. Share requests get no answer (the app keeps no callback for them).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof SendAuth.Req) {
                Intent answer = new Intent().setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXEntryActivity"));
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                answer.putExtra("wx_auth_code", UUID.randomUUID().toString().replace("-", ""));
                answer.putExtra("wx_auth_state", ((SendAuth.Req) req).state);
                answer.putExtra("wx_transaction", req.transaction);
                context.startActivity(answer);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("wx_auth_code")) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = SendAuth.Resp.ErrCode.ERR_OK;
            resp.code = intent.getStringExtra("wx_auth_code");
            resp.state = intent.getStringExtra("wx_auth_state");
            resp.transaction = intent.getStringExtra("wx_transaction");
            handler.onResp(resp);
            return true;
        }
    }
}
