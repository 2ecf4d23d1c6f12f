/*
 * Tests the new-password screen, which is opened with the mobile, the code and a password type in
 * its intent. Type 1 registers an account, types 2 and 3 replace an existing password, and the
 * commit button waits for a password that is long enough.
 */
package com.brivezo.cias.cms.theater

import android.content.Intent
import android.text.InputType
import android.widget.EditText
import com.brivezo.cias.cms.theater.common.ActivityRouter
import com.brivezo.cias.cms.theater.user.newpassword.NewPasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewPasswordTest : AppTest() {
    private val mobile = "13800138000"

    /**
     * Builds the intent the way the code page would, types the password and taps commit, then
     * returns before any reply is checked.
     */
    private fun commit(type: Long, code: String, password: String): NewPasswordActivity {
        val page = open<NewPasswordActivity>(Intent().putExtra(ActivityRouter.EXTRA_MOBILE, mobile)
                .putExtra(ActivityRouter.EXTRA_VERIFICATION, code).putExtra(ActivityRouter.EXTRA_PASSWORD_TYPE, type))
        page.findViewById<EditText>(R.id.edit_password).setText(password)
        page.findViewById<android.view.View>(R.id.btn_commit).performClick()
        return page
    }

    @Test
    fun registerCreatesAccount() {
        // A real code from the test server, so the register call passes its code check.
        val code = sendCode(mobile, 1)
        val page = commit(1L, code, "abc12345")
        assertEquals(app.getString(R.string.register_success), toast())
        assertTrue(page.isFinishing)
        assertEquals("abc12345", server.users[mobile]!!.password)

        // A second register for the same number, even with a fresh code, must be refused and must
        // keep the page open.
        val again = commit(1L, sendCode(mobile, 1), "abc12345")
        assertEquals("该手机号已注册", snackbar(again))
        assertFalse(again.isFinishing)
    }

    @Test
    fun commitNeedsEightCharactersAndToggleShowsPassword() {
        // Seven characters leave commit disabled, and eight spaces do too, so blanks don't count;
        // eight real characters enable it.
        val page = commit(1L, "", "abc1234")
        val commit = page.findViewById<android.view.View>(R.id.btn_commit)
        val edit = page.findViewById<EditText>(R.id.edit_password)
        assertFalse(commit.isEnabled)
        edit.setText("        ")
        assertFalse(commit.isEnabled)
        edit.setText("abc12345")
        assertTrue(commit.isEnabled)

        val toggle = page.findViewById<android.view.View>(R.id.iv_password_toggle)
        toggle.performClick()
        // The toggle switches between visible and hidden password input and keeps the text class
        // each time.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT, edit.inputType)
        toggle.performClick()
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT, edit.inputType)
    }

    @Test
    fun resetPasswordChangesItOnServer() {
        for (type in listOf(2L, 3L)) {
            server.users[mobile] = com.brivezo.cias.server.TheaterServer.User(mobile, "old-password")
            // Both reset types use code type 2, and each run starts again from the old password.
            val page = commit(type, sendCode(mobile, 2), "new-password-$type")
            assertEquals(app.getString(R.string.login_again), waitFor { toast()?.takeIf { page.isFinishing } })
            assertEquals("new-password-$type", server.users[mobile]!!.password)
        }
        // wrongCode always returns a value that differs from the code that was sent.
        val wrong = commit(2L, wrongCode(sendCode(mobile, 2)), "abc12345")
        assertEquals("验证码错误", snackbar(wrong))
    }
}
