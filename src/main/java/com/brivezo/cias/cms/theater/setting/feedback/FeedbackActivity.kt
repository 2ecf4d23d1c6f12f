/*
 * Lets the user type feedback of up to 1000 characters, shows how many characters are left as they
 * type, and passes the text to a presenter when the title-bar button is tapped. The presenter
 * reports back through the View methods here: loading on and off, a login redirect, an error
 * toast, or success. onCreate must set up the watcher and length filter before the first count is
 * shown, and it builds the presenter last.
 */
package com.brivezo.cias.cms.theater.setting.feedback

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.TextView

import butterknife.ButterKnife
import butterknife.OnClick

import com.brivezo.cias.cms.theater.R
import com.brivezo.cias.cms.theater.app.BaseSimpleActionBarActivity
import com.brivezo.cias.cms.theater.app.TheaterApp
import com.brivezo.cias.cms.theater.common.ActivityRouter
import com.brivezo.cias.cms.theater.common.dialog.DefaultRequesterDialog
import com.brivezo.cias.cms.theater.common.util.ToastUtil

import kotlinx.android.synthetic.main.activity_feedback.*

/**
 * 意见反馈
 */

class FeedbackActivity : BaseSimpleActionBarActivity(), FeedbackContract.View {

    private lateinit var presenter: FeedbackContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        ButterKnife.bind(this)

        displayTitle(R.string.title_feedback)

        val titleButton: TextView = findViewById(R.id.text_button)
        titleButton.text = "提交"

        edit_feedback_content.addTextChangedListener(ContentInputWatcher())
        // The length filter caps the text at MAX_RESIDUE_COUNT, so the remaining count shown by
        // showResidueCount never drops below zero.
        edit_feedback_content.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_RESIDUE_COUNT))

        // The watcher only fires on later edits, so the first count is set here by hand; with
        // empty text it shows 1000.
        showResidueCount(edit_feedback_content.text)

        val apiService = TheaterApp.getInstance().apiServiceComponent.generateAPIService()
        presenter = FeedbackPresenter(apiService, this)
    }

    @OnClick(R.id.text_button)
    fun onSubmit() {
        // The text is passed on as typed, with no trimming or length check in this class.
        presenter.submit(edit_feedback_content.text.toString())
    }

    override fun showLoading() {
        // Pairs with decShow in cancelLoading, so the presenter must call the two in matched
        // pairs.
        DefaultRequesterDialog.incShow(this)
    }

    override fun cancelLoading() {
        DefaultRequesterDialog.decShow()
    }

    override fun showLogin() {
        ActivityRouter.gotoLoginViewWithResult(this)
    }

    override fun showErrorMessage(msg: String) {
        showToast(msg)
    }

    private fun showToast(s: String) {
        // The toast uses the application context rather than the activity, because onSubmitSuccess
        // closes the activity right after showing one.
        ToastUtil.showShort(applicationContext, s)
    }

    override fun onSubmitSuccess() {
        val tip = getString(R.string.label_feedback_submit_success)
        showToast(tip)
        // After a successful submit the screen closes, so the user cannot send the same text twice
        // from it.
        finish()
    }

    /**
     * 显示当前还可输入数量
     *
     * @param editable 输入框的文本
     */
    private fun showResidueCount(editable: Editable) {
        val residueSizeText: TextView = findViewById(R.id.text_input_residue_size)
        // Shows MAX_RESIDUE_COUNT minus the current length; for example, 1000 minus 250 typed
        // characters shows 250.
        residueSizeText.text = (MAX_RESIDUE_COUNT - editable.length).toString()
    }

    private inner class ContentInputWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

        /**
         * Runs after the length filter has acted, so the length here is already capped.
         */
        override fun afterTextChanged(editable: Editable) {
            showResidueCount(editable)
        }
    }

    companion object {
        private val MAX_RESIDUE_COUNT = 1000
    }
}
