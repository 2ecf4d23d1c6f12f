/*
 * Tests the two screens that ask for a mobile number. Register must move on only for an
 * unregistered number, and forgot or reset password only for a registered one. Moving on means the
 * code page opens with the number and a code type, and the server holds a code. Refusing means a
 * snackbar, a field error and a red background.
 */
package com.brivezo.cias.cms.theater

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.brivezo.cias.cms.theater.common.ActivityRouter
import com.brivezo.cias.cms.theater.pages.LoginActivity
import com.brivezo.cias.cms.theater.user.register.RegisterActivity
import com.brivezo.cias.cms.theater.user.reset.login.LoginResetPasswordActivity
import com.brivezo.cias.cms.theater.user.vaildcode.VerificationCodeActivity
import com.brivezo.cias.server.TheaterServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Register by mobile, and forgot / reset password: the get-mobile screens. */
@RunWith(RobolectricTestRunner::class)
class MobileScreensTest : AppTest() {
    private val mobile = "13800138000"

    /**
     * Fills the mobile field and taps commit, the same two steps that every test here takes.
     */
    private fun commit(page: Activity, input: String) {
        page.findViewById<EditText>(R.id.edit_mobile).setText(input)
        page.findViewById<android.view.View>(R.id.btn_commit).performClick()
    }

    /**
     * The type is read as a Long extra from the code page's intent; 0 would mean the extra was
     * missing.
     */
    private fun assertCodePage(page: Activity, type: Long) {
        val next = openNext(page) as VerificationCodeActivity
        assertEquals(mobile, next.intent.getStringExtra(ActivityRouter.EXTRA_MOBILE))
        assertEquals(type, next.intent.getLongExtra(ActivityRouter.EXTRA_VERIFICATION_TYPE, 0))
        assertNotNull(server.lastCode(mobile))
    }

    /**
     * A refusal shows three things at once: the server's message in a snackbar, the field's error
     * text, and the error background on the root layout.
     */
    private fun assertMobileError(page: Activity, message: String) {
        assertEquals(message, snackbar(page))
        assertEquals(app.getString(R.string.mobile_error), page.findViewById<EditText>(R.id.edit_mobile).error)
        assertEquals(color(R.color.user_msg_error_bg), backgroundColor(page.findViewById(R.id.lay_root)))
    }

    @Test
    fun registerNewMobileOpensCodePage() {
        val page = open<RegisterActivity>()
        // A plain register starts its progress bar at 33, while the WeChat bind flow shows 50.
        assertEquals(33, page.findViewById<android.widget.ProgressBar>(R.id.pb_progress).progress)
        // The number is typed with spaces, and the code page must still receive it without them.
        commit(page, "138 0013 8000")
        assertCodePage(page, 1L)
    }

    @Test
    fun registerRegisteredMobileShowsServerMessage() {
        server.users[mobile] = TheaterServer.User(mobile, "password1")
        val page = open<RegisterActivity>()
        commit(page, mobile)
        assertMobileError(page, "该手机号已注册")
    }

    @Test
    fun registerSubActionOpensLogin() {
        val page = open<RegisterActivity>()
        page.findViewById<android.view.View>(R.id.text_sub_action).performClick()
        assertEquals(LoginActivity::class.java, openNext(page)!!.javaClass)
    }

    @Test
    fun resetPasswordSendsCodeForRegisteredMobile() {
        server.users[mobile] = TheaterServer.User(mobile, "password1")
        // Password type 1 must lead to code type 2, and password type 2 to code type 3, in the
        // code page's extra.
        for ((passwordType, codeType) in listOf(1L to 2L, 2L to 3L)) {
            val page = open<LoginResetPasswordActivity>(Intent().putExtra(ActivityRouter.EXTRA_PASSWORD_TYPE, passwordType))
            commit(page, mobile)
            assertCodePage(page, codeType)
        }
    }

    @Test
    fun resetPasswordRefusesUnknownOrEmptyMobile() {
        // An unknown number and an empty field both get the same server message.
        for (input in listOf(mobile, "")) {
            val page = open<LoginResetPasswordActivity>()
            commit(page, input)
            assertMobileError(page, "该手机号未注册")
        }
    }
}
