/*
 * Runs the verification-code step shared by registration, WeChat registration, forgot password,
 * reset password and lite login. It picks the title, progress, button actions and back route from
 * the type read out of the intent. onCreate must inject the presenter and read the extras before
 * initViews, because the listeners and labels use both. User actions call the presenter, which
 * answers through the View callbacks below; these drive the resend countdown, the error styling
 * and the move to the next screen. Resume, pause and destroy are forwarded to the presenter.
 */
package com.brivezo.cias.cms.theater.user.vaildcode

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.res.ResourcesCompat
import android.text.Editable
import com.brivezo.cias.cms.theater.R
import com.brivezo.cias.cms.theater.app.BaseActivity
import com.brivezo.cias.cms.theater.app.TheaterApp
import com.brivezo.cias.cms.theater.common.ActivityRouter
import com.brivezo.cias.cms.theater.common.datamodel.WXLoginData
import com.brivezo.cias.cms.theater.common.dialog.DefaultRequesterDialog
import com.brivezo.cias.cms.theater.common.kotlin.SimpleTextWatcher
import com.brivezo.cias.cms.theater.common.kotlin.background
import com.brivezo.cias.cms.theater.common.kotlin.textColor
import com.brivezo.cias.cms.theater.common.util.ToastUtil
import com.brivezo.cias.cms.theater.user.reset.ResetPasswordContract
import com.brivezo.cias.cms.theater.user.vaildcode.VerificationCodeContract.Companion.FORGET_PASSWORD
import com.brivezo.cias.cms.theater.user.vaildcode.VerificationCodeContract.Companion.LITE_LOGIN
import com.brivezo.cias.cms.theater.user.vaildcode.VerificationCodeContract.Companion.REGISTER_USER
import com.brivezo.cias.cms.theater.user.vaildcode.VerificationCodeContract.Companion.RESET_PASSWORD
import kotlinx.android.synthetic.main.activity_verification_code.*
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

class VerificationCodeActivity : BaseActivity(), VerificationCodeContract.View {

    @Inject lateinit var mPresenter: VerificationCodePresenter

    /**
     * REGISTER_USER is the type used when no extra is given.
     */
    private var verificationType: Long = REGISTER_USER
    /**
     * Must arrive as EXTRA_MOBILE: initViews reads it at once for the reminder text, and reading a
     * lateinit property before it is assigned throws.
     */
    private lateinit var mobile: String
    /**
     * Non-null only when the intent carries EXTRA_WX_LOGIN; together with REGISTER_USER it turns
     * the commit button into a WeChat registration.
     */
    private var wxLoginData: WXLoginData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verification_code)
        DaggerVerificationCodeComponent.builder()
                .appComponent((application as TheaterApp).appComponent)
                .verificationCodeModule(VerificationCodeModule(this))
                .build().inject(this)

        // Must run before initViews, which branches on verificationType and reads mobile while
        // building the views.
        readIntentExtras()
        initViews()
    }

    private fun readIntentExtras() {
        if (intent != null) {
            if (intent.hasExtra(ActivityRouter.EXTRA_MOBILE)) {
                mobile = intent.getStringExtra(ActivityRouter.EXTRA_MOBILE)
            }
            if (intent.hasExtra(ActivityRouter.EXTRA_VERIFICATION_TYPE)) {
                verificationType = intent.getLongExtra(ActivityRouter.EXTRA_VERIFICATION_TYPE, REGISTER_USER)
            }
            if (intent.hasExtra(ActivityRouter.EXTRA_WX_LOGIN)) {
                wxLoginData = intent.getParcelableExtra<WXLoginData>(ActivityRouter.EXTRA_WX_LOGIN)
            }
        }
    }

    private fun initViews() {
        tv_time_down.setOnClickListener {
            // forgot and reset password share the same code type
            val type = when (verificationType) {
                // Example: RESET_PASSWORD (3) requests a code of type 2, and any unlisted value
                // falls back to type 1.
                REGISTER_USER -> REGISTER_USER.toInt()
                FORGET_PASSWORD -> FORGET_PASSWORD.toInt()
                RESET_PASSWORD -> FORGET_PASSWORD.toInt()
                LITE_LOGIN -> LITE_LOGIN.toInt()
                else -> REGISTER_USER.toInt()
            }
            mPresenter.sendVerificationCode(mobile, type)
        }

        // Posted to the root view's queue, so the countdown starts after onCreate returns; the
        // presenter then reports each tick through downTime.
        layout_root.post{ mPresenter.startDownTimer() }
        layout_root.setOnTouchListener { _, _ ->
            layout_root.setBackgroundResource(R.color.user_msg_normal_bg)
            // Returning false leaves the touch unconsumed, so child views still get it; the
            // listener only clears the error background.
            false
        }
        btn_commit.setOnClickListener {
            val verificationCode = edit_code.text.toString()
            // The WeChat check comes first, so a REGISTER_USER screen with WeChat data never
            // reaches the plain code check.
            if (wxLoginData != null && verificationType == REGISTER_USER) {
                mPresenter.weChatRegister(mobile, verificationCode, wxLoginData!!)
            } else if (LITE_LOGIN == verificationType) {
                mPresenter.liteLogin(mobile, verificationCode)
            } else {
                // Only REGISTER_USER without WeChat data, FORGET_PASSWORD and RESET_PASSWORD reach
                // this branch; 3 is checked as 2, the same type the resend button uses.
                val type = when (verificationType) {
                    REGISTER_USER -> REGISTER_USER.toInt()
                    FORGET_PASSWORD -> FORGET_PASSWORD.toInt()
                    RESET_PASSWORD -> FORGET_PASSWORD.toInt()
                    else -> REGISTER_USER.toInt()
                }
                mPresenter.checkVerificationCode(mobile, verificationCode, type)
            }
        }

        when (verificationType) {
            REGISTER_USER -> {
                if (wxLoginData != null) {
                    btn_commit.text = getString(R.string.label_register_text)
                    // WeChat registration finishes on this screen, so the bar is full.
                    pb_code.progress = 100
                } else {
                    btn_commit.text = getString(R.string.next_step)
                    // Integer math: 2 * 100 / 3 = 200 / 3 = 66, so the bar shows two of three
                    // steps.
                    pb_code.progress = 2 * 100 / 3
                }
                text_title.text = getString(R.string.label_register_text)
            }
            FORGET_PASSWORD -> {
                text_title.text = getString(R.string.label_forget_pwd)

                btn_commit.text = getString(R.string.next_step)
                pb_code.progress = 2 * 100 / 3
            }
            RESET_PASSWORD -> {
                text_title.text = getString(R.string.label_reset_pwd)

                btn_commit.text = getString(R.string.next_step)
                pb_code.progress = 2 * 100 / 3
            }
            LITE_LOGIN -> {
                text_title.text = getString(R.string.lite_login)

                btn_commit.text = getString(R.string.login)
                pb_code.progress = 100
            }
        }

        // The 6 fills the digit count in the reminder and matches the length check in the watcher
        // below.
        text_reminder.text = String.format(Locale.getDefault(), getString(R.string.verify_code_remind), 6)
        text_reminder_content.text = String.format(Locale.getDefault(), getString(R.string.verify_code_remind_content), mobile)

        btn_back.setOnClickListener { navigateBack() }

        edit_code.addTextChangedListener(object : SimpleTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                Timber.d(s?.toString() ?: "null")
                // Enabled only at exactly six characters. isNullOrBlank rules out null, and six
                // spaces keep the button disabled.
                btn_commit.isEnabled = !s.isNullOrBlank() && s.length == 6
                // Any edit clears the error background left by a failed call.
                layout_root.setBackgroundResource(R.color.user_msg_normal_bg)
            }
        })
        iv_close.setOnClickListener {
            finish()
            // No enter animation for the screen beneath; this one slides out downward.
            overridePendingTransition(0, R.anim.user_slide_out_to_bottom)
        }
    }

    /**
     * Reopens the screen that came before this step for the current type, then finishes; an
     * unlisted type only finishes.
     */
    private fun navigateBack() {
        when (verificationType) {
            REGISTER_USER -> {
                if (wxLoginData != null) {
                    ActivityRouter.gotoRegisterWithWXLoginData(this, wxLoginData)
                }else{
                    ActivityRouter.gotoRegister(this)
                }
            }
            FORGET_PASSWORD -> {
                // Passes the reset page's own types (1 and 2), not FORGET_PASSWORD (2) or
                // RESET_PASSWORD (3) of this page.
                ActivityRouter.gotoLoginResetPassword(this, ResetPasswordContract.FORGET_PASSWORD)
            }
            RESET_PASSWORD -> {
                ActivityRouter.gotoLoginResetPassword(this, ResetPasswordContract.RESET_PASSWORD)
            }
            LITE_LOGIN -> {
                ActivityRouter.gotoLiteLogin(this)
            }
        }
        finish()
        overridePendingTransition(R.anim.slide_in_right_activity, R.anim.slide_out_right_activity)
    }

    override fun onResume() {
        super.onResume()
        mPresenter.resume()
    }

    override fun onPause() {
        super.onPause()
        mPresenter.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }

    override fun showLoadingView() {
        // Skips the dialog once the activity is finishing or destroyed, since a dialog can't be
        // shown on a window that is going away.
        if (!isFinishing && !isDestroyed) {
            DefaultRequesterDialog.incShow(this)
        }
    }

    override fun hideLoadingView() {
        DefaultRequesterDialog.decShow()
    }

    override fun showLoadingError(code: Int, error: String?) {
        showErrorBackground()
        // A null message yields an empty Snackbar.
        Snackbar.make(layout_root, error ?: "", Snackbar.LENGTH_LONG)
                .background(ResourcesCompat.getColor(resources, R.color.white, null))
                .textColor(ResourcesCompat.getColor(resources, R.color.major_text, null))
                .show()
        layout_root.setBackgroundResource(R.color.user_msg_error_bg)
    }

    override fun sendSuccess() {
        tv_time_down.isClickable = false
        // Shows 59 right away until the presenter's first downTime tick; resend stays unclickable
        // until downTimeFinish.
        tv_time_down.text = "59"
    }

    override fun sendFailure(error: String?) {
        showErrorBackground()
        Snackbar.make(layout_root, error ?: "", Snackbar.LENGTH_LONG)
                .background(ResourcesCompat.getColor(resources, R.color.white, null))
                .textColor(ResourcesCompat.getColor(resources, R.color.major_text, null))
                .show()
        layout_root.setBackgroundResource(R.color.user_msg_error_bg)
    }

    override fun downTime(time: Long) {
        // Concatenating with an empty string turns the Long into the text shown on the resend
        // control.
        tv_time_down.text = "" + time
    }

    override fun downTimeFinish() {
        tv_time_down.isClickable = true
        // Only here does resend become clickable again.
        tv_time_down.text = getString(R.string.button_resend)
    }

    override fun weChatRegisterSuccess() {
        ToastUtil.showShort(applicationContext, R.string.register_success)
        finish()
    }

    override fun weChatRegisterError(error: String) {
        ToastUtil.showShort(applicationContext, error)
        // Unlike liteLoginFailure, a WeChat error also closes the screen.
        finish()
    }

    override fun checkCodeSuccess(verificationCode: String) {
        when (verificationType) {
            // Passes the screen's own type, so a reset stays 3 here, although its code was sent
            // and checked as 2. LITE_LOGIN needs no branch, since its commit goes to liteLogin and
            // never to checkVerificationCode.
            REGISTER_USER -> ActivityRouter.gotoNewPassword(this, mobile, verificationCode, REGISTER_USER)
            FORGET_PASSWORD -> ActivityRouter.gotoNewPassword(this, mobile, verificationCode, FORGET_PASSWORD)
            RESET_PASSWORD -> ActivityRouter.gotoNewPassword(this, mobile, verificationCode, RESET_PASSWORD)
        }
        finish()
    }

    override fun liteLoginSuccess() {
        ToastUtil.showShort(applicationContext, "登录成功")
        finish()
    }

    override fun liteLoginFailure(error: String?) {
        // The screen stays open so the user can enter the code again.
        ToastUtil.showShort(applicationContext, error)
    }

    override fun checkCodeFailure(error: String?) {
        // Unlike the WeChat path, a failed check keeps the screen open for another try.
        showErrorBackground()
        Snackbar.make(layout_root, error ?: "", Snackbar.LENGTH_LONG)
                .background(ResourcesCompat.getColor(resources, R.color.white, null))
                .textColor(ResourcesCompat.getColor(resources, R.color.major_text, null))
                .show()
    }

    private fun showErrorBackground() {
        layout_root.setBackgroundResource(R.color.user_msg_error_bg)
    }
}
