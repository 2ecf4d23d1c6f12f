/*
 * Tests the code page for each type it can be opened with. A right code moves on to new password
 * and passes on the mobile, the code and the type. A wrong code tints the page and shows the
 * server's message. The resend countdown runs and then sends a new code. Lite login saves a token,
 * and back returns to the mobile step.
 */
package com.brivezo.cias.cms.theater

import android.content.Intent
import com.brivezo.cias.cms.theater.common.ActivityRouter
import com.brivezo.cias.cms.theater.common.util.LocalSaveHelper
import com.brivezo.cias.cms.theater.user.newpassword.NewPasswordActivity
import com.brivezo.cias.cms.theater.user.reset.login.LoginResetPasswordActivity
import com.brivezo.cias.cms.theater.user.vaildcode.VerificationCodeActivity
import kotlinx.android.synthetic.main.activity_verification_code.btn_back
import kotlinx.android.synthetic.main.activity_verification_code.btn_commit
import kotlinx.android.synthetic.main.activity_verification_code.edit_code
import kotlinx.android.synthetic.main.activity_verification_code.layout_root
import kotlinx.android.synthetic.main.activity_verification_code.tv_time_down
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VerificationCodeTest : AppTest() {
    private val mobile = "13800138000"

    /**
     * Opens the code page the way the mobile screens do, with the number and the page type as
     * extras.
     */
    private fun codePage(type: Long) = open<VerificationCodeActivity>(Intent()
            .putExtra(ActivityRouter.EXTRA_MOBILE, mobile).putExtra(ActivityRouter.EXTRA_VERIFICATION_TYPE, type))

    @Test
    fun rightCodeOpensNewPassword() {
        // forgot (2) and reset (3) share one code type
        for ((type, codeType) in listOf(1L to 1, 2L to 2, 3L to 2)) {
            val code = sendCode(mobile, codeType)
            val page = codePage(type)
            // A code one digit short keeps commit disabled.
            page.edit_code.setText(code.take(5))
            assertFalse(page.btn_commit.isEnabled)
            page.edit_code.setText(code)
            page.btn_commit.performClick()
            val next = openNext(page) as NewPasswordActivity
            assertEquals(mobile, next.intent.getStringExtra(ActivityRouter.EXTRA_MOBILE))
            assertEquals(code, next.intent.getStringExtra(ActivityRouter.EXTRA_VERIFICATION))
            // The page type goes on to the password page, not the code type, so page type 3 stays
            // 3 even though its code type is 2.
            assertEquals(type, next.intent.getLongExtra(ActivityRouter.EXTRA_PASSWORD_TYPE, 0))
            assertTrue(page.isFinishing)
        }
    }

    @Test
    fun wrongCodeTintsAndShowsMessage() {
        val code = sendCode(mobile, 2)
        val page = codePage(3L)
        page.edit_code.setText(wrongCode(code))
        page.btn_commit.performClick()
        assertEquals("验证码错误", snackbar(page))
        assertEquals(color(R.color.user_msg_error_bg), backgroundColor(page.layout_root))
        assertFalse(page.isFinishing)
    }

    @Test
    fun countdownThenResend() {
        sendCode(mobile, 1)
        val page = codePage(1L)
        // The first tick at 60 is not shown, so after one second the view reads 59, after 59 s it
        // reads 1, and at 60 s it shows the resend label.
        runFor(1000)
        assertEquals("59", page.tv_time_down.text.toString())
        runFor(58_000)
        assertEquals("1", page.tv_time_down.text.toString())
        runFor(1000)
        assertEquals(app.getString(R.string.button_resend), page.tv_time_down.text.toString())
        // Keeping the old code shows that the tap really asked for a new one.
        val first = server.lastCode(mobile)
        page.tv_time_down.performClick()
        waitFor { page.tv_time_down.text.toString().takeIf { it == "59" } }
        // While the countdown runs, the label can't be tapped again.
        assertFalse(page.tv_time_down.isClickable)
        assertNotEquals(first, server.lastCode(mobile))
        runFor(2000)
        assertEquals("58", page.tv_time_down.text.toString())
    }

    @Test
    fun liteLogin() {
        // Code type 16 with page type 16 is the lite login pair, the same one that AppTest's logIn
        // uses.
        val code = sendCode(mobile, 16)
        val page = codePage(16L)
        page.edit_code.setText(wrongCode(code))
        page.btn_commit.performClick()
        // Lite login reports a wrong code by toast rather than snackbar, and it keeps the page
        // open.
        assertEquals("验证码错误", toast())
        assertFalse(page.isFinishing)

        page.edit_code.setText(code)
        page.btn_commit.performClick()
        // The wait skips the earlier wrong-code toast until a new toast arrives.
        assertEquals("登录成功", waitFor { toast()?.takeIf { it != "验证码错误" } })
        assertTrue(page.isFinishing)
        assertNotNull(LocalSaveHelper.getToken())
    }

    @Test
    fun backOpensPreviousStep() {
        val page = codePage(2L)
        page.btn_back.performClick()
        // Back from page type 2 reopens the mobile step with password type 1, the reverse of the
        // pairing that MobileScreensTest checks.
        val previous = openNext(page) as LoginResetPasswordActivity
        assertEquals(1L, previous.intent.getLongExtra(ActivityRouter.EXTRA_PASSWORD_TYPE, 0))
        assertTrue(page.isFinishing)
    }
}
