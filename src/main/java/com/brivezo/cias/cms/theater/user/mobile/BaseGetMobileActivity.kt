/*
 * Base screen for the mobile-number steps. onCreate fills the shared layout from the subclass's
 * getters and wires the commit and secondary buttons to its click handlers; the two show methods
 * mark errors afterwards.
 */
package com.brivezo.cias.cms.theater.user.mobile

import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.brivezo.cias.cms.theater.R
import com.brivezo.cias.cms.theater.app.BaseActivity

/**
 * 输入手机号页面: the texts and progress come from the subclass.
 */
abstract class BaseGetMobileActivity : BaseActivity() {

    abstract fun getPageTitle(): CharSequence
    abstract fun getSubTitle(): CharSequence
    abstract fun getSubTitleSummary(): CharSequence
    abstract fun getCommitButtonText(): CharSequence
    abstract fun getProgress(): Int
    abstract fun getSubActionText(): CharSequence
    abstract fun onClickCommitButton()
    abstract fun onClickSubAction()

    /**
     * The getters run inside super.onCreate, before a subclass's own onCreate code, so they must
     * not rely on state set there; each getter is read once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_mobile)
        findViewById<TextView>(R.id.text_title).text = getPageTitle()
        findViewById<TextView>(R.id.text_sub_title).text = getSubTitle()
        findViewById<TextView>(R.id.text_summary).text = getSubTitleSummary()
        // ProgressBar clamps the value to its range, so with a max of 100 a value of 150 shows as
        // full.
        findViewById<ProgressBar>(R.id.pb_progress).progress = getProgress()
        with(findViewById<Button>(R.id.btn_commit)) {
            text = getCommitButtonText()
            setOnClickListener { onClickCommitButton() }
        }
        with(findViewById<TextView>(R.id.text_sub_action)) {
            text = getSubActionText()
            setOnClickListener { onClickSubAction() }
        }
    }

    /**
     * The error color stays until something else resets lay_root's background.
     */
    fun showErrorBackground() {
        findViewById<android.view.View>(R.id.lay_root).setBackgroundResource(R.color.user_msg_error_bg)
    }

    fun showErrorMobileNumber() {
        findViewById<TextInputEditText>(R.id.edit_mobile).error = getString(R.string.mobile_error)
    }
}
