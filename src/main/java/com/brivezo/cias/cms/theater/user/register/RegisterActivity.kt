/*
 * Collects a mobile number to register a new account or, when WeChat login data arrives in the
 * launching intent, to bind that WeChat login to an account. Whether wxLoginData is set decides
 * the title, progress value, sub-action text and the screens opened next. The data is loaded
 * before super.onCreate, and the presenter is injected right after it. The commit button hands the
 * deformatted number to RegisterPresenter.checkUser, and the View callbacks below either show the
 * error in a Snackbar or open the verification code page and finish this one.
 */
package com.brivezo.cias.cms.theater.user.register

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputEditText
import android.support.v4.content.res.ResourcesCompat
import android.widget.LinearLayout
import com.brivezo.cias.cms.theater.R
import com.brivezo.cias.cms.theater.app.TheaterApp
import com.brivezo.cias.cms.theater.common.ActivityRouter
import com.brivezo.cias.cms.theater.common.datamodel.WXLoginData
import com.brivezo.cias.cms.theater.common.dialog.DefaultRequesterDialog
import com.brivezo.cias.cms.theater.common.kotlin.background
import com.brivezo.cias.cms.theater.common.kotlin.textColor
import com.brivezo.cias.cms.theater.common.util.TextUtil
import com.brivezo.cias.cms.theater.user.mobile.BaseGetMobileActivity
import com.brivezo.cias.cms.theater.user.vaildcode.VerificationCodeContract
import javax.inject.Inject

class RegisterActivity : BaseGetMobileActivity(), RegisterContract.View {

    /**
     * Null for plain registration; set only when the intent carried EXTRA_WX_LOGIN.
     */
    private var wxLoginData: WXLoginData? = null

    @Inject lateinit var mPresenter: RegisterPresenter

    override fun getPageTitle() : CharSequence {
        return if (wxLoginData == null) getString(R.string.label_register_text) else getString(R.string.bind_user)
    }

    override fun getSubTitle() : CharSequence {
        return getString(R.string.boot_no_account)
    }

    override fun getSubTitleSummary() : CharSequence {
        return ""
    }

    override fun getCommitButtonText() : CharSequence {
        return getString(R.string.next_step)
    }

    override fun getProgress() : Int {
        // Without WeChat data this returns 33; with it, 50.
        return if (wxLoginData == null) 33 else 50
    }

    override fun getSubActionText() : CharSequence {
        return if (wxLoginData == null) getString(R.string.login) else getString(R.string.bind_have_user)
    }

    override fun onClickSubAction() {
        if (wxLoginData != null) {
            ActivityRouter.gotoWXLoginWithResult(this, wxLoginData)
        } else {
            ActivityRouter.gotoLogin(this)
        }
        // Finishes in both branches, so pressing back on the opened screen does not return here.
        finish()
    }

    override fun onClickCommitButton() {
        val editMobile = findViewById<TextInputEditText>(R.id.edit_mobile)

        // The raw field text may carry display formatting, so it passes through
        // PhoneNumberFormater.deformat before checkUser sees it.
        val mobile: String = editMobile.text.toString().let { TextUtil.PhoneNumberFormater.deformat(it) }
        mPresenter.checkUser(mobile)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, so the getters that branch on wxLoginData already see
        // the extra if the base class calls them while it is being created.
        loadWXLoginData()
        super.onCreate(savedInstanceState)
        // Injection follows super.onCreate; mPresenter is lateinit, so any use before this point
        // throws.
        DaggerRegisterComponent
                .builder()
                .appComponent((application as TheaterApp).appComponent)
                .registerModule(RegisterModule(this))
                .build()
                .inject(this)
    }
    /**
     * 获取传递的微信登录信息
     */
    private fun loadWXLoginData() {
        if (intent != null) {
            if (intent.hasExtra(ActivityRouter.EXTRA_WX_LOGIN)) {
                wxLoginData = intent.getParcelableExtra(ActivityRouter.EXTRA_WX_LOGIN)
            }
        }
    }

    override fun showLoadingView() {
        // Balanced by decShow in hideLoadingView.
        DefaultRequesterDialog.incShow(this)
    }

    override fun hideLoadingView() {
        DefaultRequesterDialog.decShow()
    }

    override fun showLoadingError(code: Int, error: String?) {
        Snackbar.make(findViewById<LinearLayout>(R.id.lay_root), error ?: "", Snackbar.LENGTH_LONG)
                .background(ResourcesCompat.getColor(resources, R.color.white, null))
                .textColor(ResourcesCompat.getColor(resources, R.color.major_text, null))
                .show()
        // Unlike showError, this leaves the mobile field unmarked.
        showErrorBackground()
    }

    override fun showError(error: String?) {
        Snackbar.make(findViewById<LinearLayout>(R.id.lay_root), error ?: "", Snackbar.LENGTH_LONG)
                .background(ResourcesCompat.getColor(resources, R.color.white, null))
                .textColor(ResourcesCompat.getColor(resources, R.color.major_text, null))
                .show()
        showErrorBackground()
        // Also flags the mobile field, which showLoadingError does not do.
        showErrorMobileNumber()
    }

    override fun showVerificationCodePage(mobile: String) {
        if (wxLoginData != null) {
            // Both flows pass the same REGISTER_USER type. They differ only in whether the WeChat
            // data is carried on.
            ActivityRouter.gotoVerificationCodeWithWXLoginData(this, mobile, wxLoginData, VerificationCodeContract.REGISTER_USER)
        } else {
            ActivityRouter.gotoVerificationCode(this, mobile, VerificationCodeContract.REGISTER_USER)
        }
        finish()
    }
}
