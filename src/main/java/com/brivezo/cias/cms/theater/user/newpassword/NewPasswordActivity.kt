/*
 * Lets a user set a password after phone verification, either to register or to reset a forgotten
 * or current password. onCreate injects the presenter through a Dagger component, reads the mode,
 * mobile number and verification code from the launching intent, and then configures the screen
 * for that mode. The commit button sends the typed password, with the stored mobile number and
 * code, to the presenter's register or resetPassword. The activity implements the
 * NewPasswordContract.View callbacks, which drive a loading dialog, snackbars, toasts and closing
 * the screen.
 */
package com.brivezo.cias.cms.theater.user.newpassword

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputEditText
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatTextView
import android.text.Editable
import android.text.InputType
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.brivezo.cias.cms.theater.R
import com.brivezo.cias.cms.theater.app.BaseActivity
import com.brivezo.cias.cms.theater.app.TheaterApp
import com.brivezo.cias.cms.theater.common.ActivityRouter
import com.brivezo.cias.cms.theater.common.dialog.DefaultRequesterDialog
import com.brivezo.cias.cms.theater.common.kotlin.SimpleTextWatcher
import com.brivezo.cias.cms.theater.common.kotlin.background
import com.brivezo.cias.cms.theater.common.kotlin.textColor
import com.brivezo.cias.cms.theater.common.util.ToastUtil

import javax.inject.Inject

class NewPasswordActivity : BaseActivity(), NewPasswordContract.View {
    /**
     * Filled by inject() in setupInjectionAndExtras, so it must not be read before onCreate
     * reaches that step.
     */
    @Inject lateinit var mPresenter: NewPasswordPresenter
    /**
     * The mobile number and verification code come only from the launching intent and are passed
     * unchanged to each presenter call.
     */
    private lateinit var mMobile: String
    private lateinit var mVerificationCode: String
    /**
     * Stays REGISTER_USER when the intent carries no password-type extra, since that is also the
     * extra's default.
     */
    @NewPasswordContract.NewPasswordType private var passwordType: Long = NewPasswordContract.REGISTER_USER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_password)

        // Injection and extras come before setupViews, because the listeners and labels it sets up
        // use mPresenter, mMobile, mVerificationCode and passwordType.
        setupInjectionAndExtras()

        setupViews()
    }

    private fun setupInjectionAndExtras() {
        // Builds the component from the application's app component and a module that is given
        // this activity, then injects the @Inject fields.
        DaggerNewPasswordComponent.builder()
                .appComponent((application as TheaterApp).appComponent)
                .newPasswordModule(NewPasswordModule(this))
                .build().inject(this)

        intent?.let {
            // Example: an intent with no EXTRA_PASSWORD_TYPE yields 1 (REGISTER_USER), so the
            // screen shows the register labels and calls register.
            passwordType = intent.getLongExtra(ActivityRouter.EXTRA_PASSWORD_TYPE, NewPasswordContract.REGISTER_USER)
            mMobile = intent.getStringExtra(ActivityRouter.EXTRA_MOBILE)
            mVerificationCode = intent.getStringExtra(ActivityRouter.EXTRA_VERIFICATION)
        }
    }

    /**
     * Picks the labels and commit action from passwordType. REGISTER_USER calls register.
     * FORGET_PASSWORD and RESET_PASSWORD both call resetPassword and differ only in the title
     * text. Any other value leaves the button without a click listener and keeps the layout's
     * text.
     */
    private fun setupViews() {
        if (passwordType == NewPasswordContract.REGISTER_USER) {
            findViewById<AppCompatTextView>(R.id.text_title).text = getString(R.string.label_register_text)
            findViewById<AppCompatButton>(R.id.btn_commit).text = getString(R.string.label_register_text)
            findViewById<TextView>(R.id.text_reminder).text = getString(R.string.pwd_remind_create)
            findViewById<AppCompatButton>(R.id.btn_commit).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The password is read when the button is clicked, so it reflects the latest
                    // edit.
                    val s = findViewById<TextInputEditText>(R.id.edit_password).text.toString()
                    mPresenter.register(mMobile, mVerificationCode, s)
                }
            })
        } else if (passwordType == NewPasswordContract.FORGET_PASSWORD) {
            findViewById<AppCompatTextView>(R.id.text_title).text = getString(R.string.label_forget_pwd)
            findViewById<AppCompatButton>(R.id.btn_commit).text = getString(R.string.label_reset_pwd)
            findViewById<TextView>(R.id.text_reminder).text = getString(R.string.pwd_remind_update)
            findViewById<AppCompatButton>(R.id.btn_commit).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val s = findViewById<TextInputEditText>(R.id.edit_password).text.toString()
                    mPresenter.resetPassword(mMobile, mVerificationCode, s)
                }
            })
        } else if (passwordType == NewPasswordContract.RESET_PASSWORD) {
            findViewById<AppCompatTextView>(R.id.text_title).text = getString(R.string.label_reset_pwd)
            findViewById<AppCompatButton>(R.id.btn_commit).text = getString(R.string.label_reset_pwd)
            findViewById<TextView>(R.id.text_reminder).text = getString(R.string.pwd_remind_update)
            findViewById<AppCompatButton>(R.id.btn_commit).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val s = findViewById<TextInputEditText>(R.id.edit_password).text.toString()
                    mPresenter.resetPassword(mMobile, mVerificationCode, s)
                }
            })
        }
        // 密码可用
        findViewById<TextInputEditText>(R.id.edit_password).addTextChangedListener(object : SimpleTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // 密码长度不小于 8 位才能可点
                findViewById<AppCompatButton>(R.id.btn_commit).isEnabled = s != null && !s.isBlank() && s.length >= 8
            }
        })
        // 密码 视/隐 切换
        findViewById<ImageView>(R.id.iv_password_toggle).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // The field's tag records visibility, and true means the text is shown. It starts
                // unset, so the first tap takes the else branch and reveals the password.
                with(findViewById<TextInputEditText>(R.id.edit_password)) {
                    val selectionStart: Int = selectionStart
                    if (tag == true) {
                        this@NewPasswordActivity.findViewById<ImageView>(R.id.iv_password_toggle).setImageResource(R.drawable.password_unview)
                        setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
                        tag = false
                    } else {
                        this@NewPasswordActivity.findViewById<ImageView>(R.id.iv_password_toggle).setImageResource(R.drawable.password_view)
                        setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT)
                        tag = true
                    }
                    // Restores the cursor position that was read before the input type was
                    // switched.
                    setSelection(selectionStart)
                }
            }
        })
        // 关闭页面
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                finish()
                // Called right after finish(), so this screen leaves with the slide-to-bottom
                // animation and nothing animates in.
                overridePendingTransition(0, R.anim.slide_out_to_bottom)
            }
        })
        // 提示文字
        findViewById<TextView>(R.id.text_reminder_content).text =
                String.format(getString(R.string.pwd_remind_content), 8)
        // 进度条
        findViewById<ProgressBar>(R.id.pb_code).progress = 100
    }

    /********************* override from NewPasswordContract.View **************************/
    override fun showLoadingView() {
        // Skips showing the dialog once the activity is finishing or destroyed, because the
        // activity itself is passed to the dialog. hideLoadingView calls decShow without that
        // check.
        if (!isFinishing && !isDestroyed) DefaultRequesterDialog.incShow(this)
    }

    override fun hideLoadingView() {
        DefaultRequesterDialog.decShow()
    }

    override fun showLoadingError(code: Int, error: String?) {
        // A null error produces an empty message. The white background and major_text colour are
        // applied through the background and textColor extensions.
        Snackbar.make(findViewById<LinearLayout>(R.id.layout_root), error ?: "", Snackbar.LENGTH_LONG)
                .background(ResourcesCompat.getColor(resources, R.color.white, null))
                .textColor(ResourcesCompat.getColor(resources, R.color.major_text, null))
                .show()
    }

    override fun showRegisterSuccess() {
        // The toast uses applicationContext because finish() follows straight away.
        ToastUtil.showShort(applicationContext, R.string.register_success)
        finish()
    }

    override fun showRegisterFailure(error: String) {
        // A failure keeps the screen open with the entered password, and the same snackbar styling
        // as showLoadingError.
        Snackbar.make(findViewById<LinearLayout>(R.id.layout_root), error, Snackbar.LENGTH_LONG)
                .background(ResourcesCompat.getColor(resources, R.color.white, null))
                .textColor(ResourcesCompat.getColor(resources, R.color.major_text, null))
                .show()
    }

    override fun showResetPasswordSuccess() {
        ToastUtil.showShort(applicationContext, R.string.login_again)
        finish()
    }

    override fun showResetPasswordFailure(error: String) {
        // Same handling as a registration failure: the screen stays open so the user can submit
        // again.
        Snackbar.make(findViewById<LinearLayout>(R.id.layout_root), error, Snackbar.LENGTH_LONG)
                .background(ResourcesCompat.getColor(resources, R.color.white, null))
                .textColor(ResourcesCompat.getColor(resources, R.color.major_text, null))
                .show()
    }
}
