// Stand-in for the old WeChat SDK (not served; a sign-in service, not rebuilt): WeChat's answer.
// It travels in an intent's extras, as WeChat delivers it to the app's callback screens.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public static final String EXTRA_TYPE = "_wxapi_resp_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_resp_errcode";

    private final int type;
    public int errCode;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void toBundle(Bundle bundle) {
        bundle.putInt(EXTRA_TYPE, type);
        bundle.putInt(EXTRA_ERR_CODE, errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(EXTRA_ERR_CODE);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(type=" + type + ", errCode=" + errCode + ")";
    }
}
