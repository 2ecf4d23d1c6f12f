/*
 * Collects the mobile number for the password reset flow, in either its reset form or its
 * forgot-password form. The form comes from the intent extra EXTRA_PASSWORD_TYPE, which is read
 * before super.onCreate. It selects both the page title and the verification code type used to
 * open the next page. The commit button sends the deformatted number to
 * ResetPasswordPresenter.checkUserAndSendVerificationCode. The View callbacks then either open the
 * verification code page and finish, or show the message in a white Snackbar and switch to the
 * error background.
 */
package com.brivezo.cias.cms.theater.user.reset.login

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputEditText
import android.support.v4.content.res.ResourcesCompat
import android.widget.LinearLayout
import com.brivezo.cias.cms.theater.R
import com.brivezo.cias.cms.theater.app.TheaterApp
import com.brivezo.cias.cms.theater.common.ActivityRouter
import com.brivezo.cias.cms.theater.common.dialog.DefaultRequesterDialog
import com.brivezo.cias.cms.theater.common.kotlin.background
import com.brivezo.cias.cms.theater.common.kotlin.textColor
import com.brivezo.cias.cms.theater.common.util.TextUtil
import com.brivezo.cias.cms.theater.user.mobile.BaseGetMobileActivity
import com.brivezo.cias.cms.theater.user.reset.DaggerResetPasswordComponent
import com.brivezo.cias.cms.theater.user.reset.ResetPasswordContract
import com.brivezo.cias.cms.theater.user.reset.ResetPasswordModule
import com.brivezo.cias.cms.theater.user.reset.ResetPasswordPresenter
import com.brivezo.cias.cms.theater.user.vaildcode.VerificationCodeContract
import javax.inject.Inject

/**
 * 登录时，点击忘记密码，设置密码页面
 */
class LoginResetPasswordActivity : BaseGetMobileActivity(), ResetPasswordContract.View {

    @Inject lateinit var mPresenter: ResetPasswordPresenter

    /**
     * Stays RESET_PASSWORD when there is no intent or the extra is absent, since that is also the
     * default given to getLongExtra.
     */
    @ResetPasswordContract.ResetPasswordType private var passwordType: Long = ResetPasswordContract.RESET_PASSWORD

    override fun getPageTitle(): CharSequence {
        // The annotation does not limit what the intent carries, so any other Long gives an empty
        // title.
        return when (passwordType) {
            ResetPasswordContract.RESET_PASSWORD -> getString(R.string.title_reset_pwd)
            ResetPasswordContract.FORGET_PASSWORD -> getString(R.string.label_forget_pwd)
            else -> ""
        }
    }

    override fun getSubTitleSummary(): CharSequence {
        return ""
    }

    override fun getCommitButtonText(): CharSequence {
        return getString(R.string.next_step)
    }

    override fun getSubActionText(): CharSequence {
        return ""
    }

    override fun getSubTitle(): CharSequence {
        return getString(R.string.reset_pwd_phone_remind)
    }

    override fun getProgress(): Int {
        return 33
    }

    override fun onClickCommitButton() {
        val editMobile = findViewById<TextInputEditText>(R.id.edit_mobile)
        // As on the register page, the text is deformatted before it reaches the presenter.
        val mobile: String = editMobile.text.toString().let { TextUtil.PhoneNumberFormater.deformat(it) }
        mPresenter.checkUserAndSendVerificationCode(mobile)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs ahead of super.onCreate, so getPageTitle already sees the intent's type if the base
        // class asks for it during creation.
        loadPasswordType()
        super.onCreate(savedInstanceState)
        // The presenter is lateinit and can only be used once this inject call has run.
        DaggerResetPasswordComponent
                .builder()
                .appComponent((application as TheaterApp).appComponent)
                .resetPasswordModule(ResetPasswordModule(this))
                .build()
                .inject(this)
    }
    /**
     * 获取密码类型(重置密码或忘记密码)
     */
    private fun loadPasswordType() {
        if (intent != null) {
            passwordType = intent.getLongExtra(ActivityRouter.EXTRA_PASSWORD_TYPE, ResetPasswordContract.RESET_PASSWORD)
        }
    }

    override fun showLoadingView() {
        // No dialog is shown once the activity is finishing or destroyed, as there would be no
        // live window to attach it to.
        if (!this.isFinishing && !this.isDestroyed)
            DefaultRequesterDialog.incShow(this)
    }

    override fun hideLoadingView() {
        // Not guarded like showLoadingView, so decShow runs even while the activity is finishing.
        DefaultRequesterDialog.decShow()
    }

    override fun showLoadingError(code: Int, error: String?) {
        Snackbar.make(findViewById<LinearLayout>(R.id.lay_root), error ?: "", Snackbar.LENGTH_LONG)
                .background(ResourcesCompat.getColor(resources, R.color.white, null))
                .textColor(ResourcesCompat.getColor(resources, R.color.major_text, null))
                .show()
        showErrorBackground()
    }

    override fun showMobileNumberError(error: String?) {
        Snackbar.make(findViewById<LinearLayout>(R.id.lay_root), error ?: "", Snackbar.LENGTH_LONG)
                .background(ResourcesCompat.getColor(resources, R.color.white, null))
                .textColor(ResourcesCompat.getColor(resources, R.color.major_text, null))
                .show()
        // Only this failure also flags the mobile field; the code-sending and reset failures just
        // show the message and the error background.
        showErrorMobileNumber()
        showErrorBackground()
    }

    /**
     * Left empty, as this page only sends the code and never calls resetPassword.
     */
    override fun resetPasswordSuccess() {}

    override fun sendVerificationCodeFailure(error: String?) {
        Snackbar.make(findViewById<LinearLayout>(R.id.lay_root), error ?: "", Snackbar.LENGTH_LONG)
                .background(ResourcesCompat.getColor(resources, R.color.white, null))
                .textColor(ResourcesCompat.getColor(resources, R.color.major_text, null))
                .show()
        showErrorBackground()
    }

    override fun resetPasswordFailure(error: String?) {
        Snackbar.make(findViewById<LinearLayout>(R.id.lay_root), error ?: "", Snackbar.LENGTH_LONG)
                .background(ResourcesCompat.getColor(resources, R.color.white, null))
                .textColor(ResourcesCompat.getColor(resources, R.color.major_text, null))
                .show()
        showErrorBackground()
    }

    override fun sendVerificationCodeSuccess(mobile: String) {
        // Each reset type routes with the code page's type of the same name (3 and 2). Any other
        // value routes nowhere.
        when (passwordType) {
            ResetPasswordContract.RESET_PASSWORD -> ActivityRouter.gotoVerificationCode(this, mobile, VerificationCodeContract.RESET_PASSWORD)
            ResetPasswordContract.FORGET_PASSWORD -> ActivityRouter.gotoVerificationCode(this, mobile, VerificationCodeContract.FORGET_PASSWORD)
        }
        // Finishes even when passwordType matched neither branch and no page was opened.
        finish()
    }

    /**
     * Empty, matching the empty sub-action text returned above.
     */
    override fun onClickSubAction() {
    }
}
