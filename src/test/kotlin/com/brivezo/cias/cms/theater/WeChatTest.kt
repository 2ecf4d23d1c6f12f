/*
 * Tests the WeChat login path: the auth request the app sends, and the answer screen that the
 * WeChat SDK opens afterwards. A value bound to a user logs in directly. An unbound value leads
 * through register and the code page to a bound account. A foreign state, a missing code, a cancel
 * or a denial each close the screen with a message and save no token. A pay answer is also
 * checked.
 */
package com.brivezo.cias.cms.theater

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.brivezo.cias.cms.theater.common.ActivityRouter
import com.brivezo.cias.cms.theater.common.datamodel.WXLoginData
import com.brivezo.cias.cms.theater.common.thirdLogin.wechat.WXLogin
import com.brivezo.cias.cms.theater.common.util.LocalSaveHelper
import com.brivezo.cias.cms.theater.user.register.RegisterActivity
import com.brivezo.cias.cms.theater.user.vaildcode.VerificationCodeActivity
import com.brivezo.cias.kcoo.wxapi.WXEntryActivity
import com.brivezo.cias.kcoo.wxapi.WXPayEntryActivity
import com.brivezo.cias.server.TheaterServer
import com.tencent.mm.sdk.modelbase.BaseResp
import com.tencent.mm.sdk.modelmsg.SendAuth
import com.tencent.mm.sdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_verification_code.btn_commit
import kotlinx.android.synthetic.main.activity_verification_code.edit_code
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WeChatTest : AppTest() {
    private val mobile = "13800138000"

    /** WeChat answers the app's auth request, as WeChat starts the callback screen. */
    private fun answer(code: String?, state: String = app.packageName, errCode: Int = BaseResp.ErrCode.ERR_OK): WXEntryActivity {
        val resp = SendAuth.Resp()
        resp.code = code
        resp.state = state
        resp.errCode = errCode
        val extras = Bundle()
        resp.toBundle(extras)
        return Robolectric.buildActivity(WXEntryActivity::class.java, Intent().putExtras(extras)).setup().get()
    }

    @Test
    fun loginLeavesAuthRequestWithWeChat() {
        WXLogin(app).login()
        // The request must ask for the user-info scope and carry the package name as its state,
        // which the answer then echoes back.
        val request = WXAPIFactory.lastRequest as SendAuth.Req
        assertEquals("snsapi_userinfo", request.scope)
        assertEquals(app.packageName, request.state)
    }

    @Test
    fun boundUserLogsIn() {
        // A user bound to wx-user, answered with that same value, must log in without registering.
        server.users[mobile] = TheaterServer.User(mobile, null, "wx-user")
        val page = answer("wx-user")
        assertEquals("登录成功", toast())
        assertTrue(page.isFinishing)
        assertNotNull(LocalSaveHelper.getToken())
    }

    @Test
    fun unboundUserBindsNewAccount() {
        val entry = answer("wx-new")
        val register = openNext(entry) as RegisterActivity
        // The unbound openid travels to the register screen as a parcelable extra.
        val data = register.intent.getParcelableExtra<WXLoginData>(ActivityRouter.EXTRA_WX_LOGIN)!!
        assertEquals("wx-new", data.openid)
        assertEquals(app.getString(R.string.bind_user), register.findViewById<TextView>(R.id.text_title).text.toString())
        // In bind mode the register screen shows the bind-user title and starts its progress bar
        // at 50.
        assertEquals(50, register.findViewById<ProgressBar>(R.id.pb_progress).progress)

        register.findViewById<EditText>(R.id.edit_mobile).setText(mobile)
        register.findViewById<android.view.View>(R.id.btn_commit).performClick()
        val codePage = openNext(register) as VerificationCodeActivity
        // The code is read from the server, which sent it when commit on register succeeded.
        codePage.edit_code.setText(server.lastCode(mobile))
        codePage.btn_commit.performClick()
        assertEquals(app.getString(R.string.register_success), toast())
        assertEquals("wx-new", server.users[mobile]!!.openid)

        // Clearing the token shows that the second answer logs in by itself.
        LocalSaveHelper.saveToken(null)
        answer("wx-new")
        assertEquals("登录成功", waitFor { toast()?.takeIf { it == "登录成功" } })
        assertNotNull(LocalSaveHelper.getToken())
    }

    @Test
    fun refusedAnswersEndTheLogin() {
        // Each entry pairs a way to spoil the answer with the message expected: a foreign state
        // and a null code share one message, while cancel and denial each have their own.
        val refusals = listOf({ answer("wx-user", state = "other") } to "授权失败", { answer(null) } to "授权失败",
                { answer("wx-user", errCode = BaseResp.ErrCode.ERR_USER_CANCEL) } to "已取消",
                { answer("wx-user", errCode = BaseResp.ErrCode.ERR_AUTH_DENIED) } to "授权拒绝")
        for ((deliver, message) in refusals) {
            assertTrue(deliver().isFinishing)
            assertEquals(message, toast())
        }
        // None of the refusals may leave a token saved.
        assertNull(LocalSaveHelper.getToken())
    }

    @Test
    fun payResultIsHandledUnpaidThenLogged() {
        val extras = Bundle()
        // A bare BaseResp with error code 5 is delivered as a pay answer. The screen must close,
        // toast its message and log an onResp line.
        BaseResp(5).toBundle(extras)
        val page = Robolectric.buildActivity(WXPayEntryActivity::class.java, Intent().putExtras(extras)).setup().get()
        assertTrue(page.isFinishing)
        assertEquals("支付未完成", toast())
        assertTrue(ShadowLog.getLogsForTag("WXPayEntryActivity").any { it.msg.startsWith("onResp") })
    }
}
