// Stand-in for the old WeChat SDK (not served; a sign-in service, not rebuilt). No WeChat app is
// here: sendReq keeps the request (lastRequest) for whoever plays WeChat's part, and handleIntent
// turns an answer put into an intent's extras (BaseResp.toBundle) into handler.onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    public static BaseReq lastRequest;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public void unregisterApp() {
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey(BaseResp.EXTRA_TYPE)) {
                    return false;
                }
                int type = extras.getInt(BaseResp.EXTRA_TYPE);
                BaseResp resp = type == SendAuth.TYPE ? new SendAuth.Resp() : new BaseResp(type);
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
