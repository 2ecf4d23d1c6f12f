/*
 * Robolectric tests of the feedback screen against the test server. A logged-in user's text is
 * sent and the page closes. A logged-out user is sent to login with the text kept. An empty text
 * shows the server's message.
 */
package com.brivezo.cias.cms.theater

import android.view.View
import android.widget.TextView
import com.brivezo.cias.cms.theater.pages.LoginActivity
import com.brivezo.cias.cms.theater.setting.feedback.FeedbackActivity
import kotlinx.android.synthetic.main.activity_feedback.edit_feedback_content
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackTest : AppTest() {

    /**
     * Opens the page, types the text and taps submit, then returns the page without checking any
     * reply.
     */
    private fun submit(content: String): FeedbackActivity {
        val page = open<FeedbackActivity>()
        page.edit_feedback_content.setText(content)
        page.findViewById<View>(R.id.text_button).performClick()
        return page
    }

    @Test
    fun loggedInUserSubmits() {
        logIn("13800138000")
        val page = open<FeedbackActivity>()
        val residue = page.findViewById<TextView>(R.id.text_input_residue_size)
        assertEquals("1000", residue.text.toString())
        page.edit_feedback_content.setText("影厅空调太冷")
        // The counter starts at 1000 and drops by the six characters typed: 1000 - 6 = 994.
        assertEquals("994", residue.text.toString())
        page.findViewById<View>(R.id.text_button).performClick()
        assertEquals(app.getString(R.string.label_feedback_submit_success), toast())
        assertTrue(page.isFinishing)
        assertEquals(listOf("影厅空调太冷"), server.feedback)
    }

    @Test
    fun notLoggedInOpensLogin() {
        val page = submit("影厅空调太冷")
        // Login is started for a result, the typed text is still in the field afterwards, and the
        // server gets nothing.
        val login = waitFor { shadowOf(page).nextStartedActivityForResult }!!
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        assertEquals("影厅空调太冷", page.edit_feedback_content.text.toString())
        assertTrue(server.feedback.isEmpty())
    }

    @Test
    fun emptyContentShowsServerMessage() {
        logIn("13800138000")
        val page = submit("")
        assertEquals("反馈内容不能为空", toast())
        assertFalse(page.isFinishing)
    }
}
