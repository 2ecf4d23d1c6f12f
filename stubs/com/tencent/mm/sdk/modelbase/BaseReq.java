// Stand-in for the old WeChat SDK (not served; a sign-in service, not rebuilt): a request.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
    public String transaction;
}
