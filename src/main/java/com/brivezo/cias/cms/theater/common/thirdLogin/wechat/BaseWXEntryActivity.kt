/*
 * Receives the WeChat client's callback intents and turns an authorization response into a login
 * attempt or a failure message. onCreate registers the API, obtains the presenter from the
 * subclass, then passes the intent to handleIntent, which calls back onResp or onReq on this
 * Activity. handleResp filters for auth responses, and handleAuthResp either forwards the code to
 * the presenter or reports failure. The View callbacks show a toast or route to registration, then
 * unregister the API and finish, so the Activity exists only for one response.
 */
package com.brivezo.cias.cms.theater.common.thirdLogin.wechat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brivezo.cias.cms.theater.common.ActivityRouter
import com.brivezo.cias.cms.theater.common.datamodel.WXLoginData
import com.brivezo.cias.cms.theater.common.dialog.DefaultRequesterDialog
import com.brivezo.cias.cms.theater.common.util.ToastUtil
import com.tencent.mm.sdk.modelbase.BaseReq
import com.tencent.mm.sdk.modelbase.BaseResp
import com.tencent.mm.sdk.modelmsg.SendAuth
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler
import com.tencent.mm.sdk.openapi.WXAPIFactory
import timber.log.Timber

abstract class BaseWXEntryActivity : Activity(), WXEntryContract.View, IWXAPIEventHandler {

    /**
     * Created during construction with this Activity as the context, and registered under the same
     * app id in onCreate.
     */
    private val wxApi: IWXAPI = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false)
    private lateinit var presenter: WXEntryPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi.registerApp("WECHAT_APP_ID")
        // Assigned before handleIntent so that a response delivered through it finds the lateinit
        // presenter already set.
        presenter = getWXEntryPresenter()
        if (intent != null) {
            wxApi.handleIntent(intent, this)
        }
    }

    /**
     * 微信客户端回应事件
     */
    override fun onResp(baseResp: BaseResp?) {
        Timber.d(baseResp.toString())
        // A null response is only logged.
        baseResp?.let { handleResp(it) }
    }

    override fun onReq(baseReq: BaseReq?) {
        Timber.d(baseReq.toString())
    }

    abstract fun getWXEntryPresenter(): WXEntryPresenter

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the newest WeChat callback
        // delivered to this reused instance.
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    private fun handleResp(resp: BaseResp) {
        // 1 为 SendAuth 授权命令
        if (resp.type == 1 && resp is SendAuth.Resp) {
            handleAuthResp(resp)
        }
    }

    private fun handleAuthResp(resp: SendAuth.Resp) {
        // 微信授权
        if (resp.state != packageName || resp.code.isNullOrEmpty()) {
            loginFailure("授权失败")
        } else {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK ->
                    presenter.wxLogin(resp.code)
                BaseResp.ErrCode.ERR_SENT_FAILED ->
                    loginFailure("授权失败")
                BaseResp.ErrCode.ERR_USER_CANCEL ->
                    loginFailure("已取消")
                BaseResp.ErrCode.ERR_AUTH_DENIED ->
                    loginFailure("授权拒绝")
                BaseResp.ErrCode.ERR_UNSUPPORT ->
                    loginFailure("不支持的授权")
            }
        }
    }

    override fun showLoadingView() {
        // Avoids attaching a dialog to a window that is finishing or already destroyed.
        if (!isFinishing && !isDestroyed) {
            DefaultRequesterDialog.incShow(this)
        }
    }

    override fun loginSuccess() {
        ToastUtil.showShort(applicationContext, "登录成功")
        wxApi.unregisterApp()
        finish()
    }

    override fun loginFailure(error: String) {
        ToastUtil.showShort(applicationContext, error)
        wxApi.unregisterApp()
        finish()
    }

    override fun bindUser(wxLogin: WXLoginData) {
        ActivityRouter.gotoRegisterWithWXLoginData(this, wxLogin)
        wxApi.unregisterApp()
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A bind result of RESULT_OK counts as success, and any other result code as failure. Any
        // other request code simply closes the Activity.
        when (requestCode) {
            ActivityRouter.REQUEST_WX_BIND -> {
                when (resultCode) {
                    Activity.RESULT_OK -> loginSuccess()
                    else -> loginFailure("未绑定账号")
                }
            }
            else -> finish()
        }
    }

    override fun hideLoadingView() {
        DefaultRequesterDialog.decShow()
    }

    override fun showLoadingError(code: Int, error: String?) {
        // Only shows the message; the loading view and the Activity are left as they are.
        ToastUtil.showShort(applicationContext, error)
    }
}
