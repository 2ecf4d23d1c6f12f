/*
 * Starts a WeChat authorization: the API is registered once at construction, and each login()
 * sends a SendAuth request for the snsapi_userinfo scope. The request's state is the package name,
 * which BaseWXEntryActivity checks on the response.
 */
package com.brivezo.cias.cms.theater.common.thirdLogin.wechat

import android.content.Context
import com.brivezo.cias.cms.theater.common.thirdLogin.ILogin
import com.tencent.mm.sdk.modelmsg.SendAuth
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory

class WXLogin(private val context: Context) : ILogin {

    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID", false)

    init {
        wxApi.registerApp("WECHAT_APP_ID")
    }

    override fun login() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = context.packageName
        wxApi.sendReq(req)
    }
}
