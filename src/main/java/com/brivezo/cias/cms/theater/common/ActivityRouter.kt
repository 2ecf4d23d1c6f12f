/*
 * Starts each page with an explicit Intent and puts its extras under the keys declared here, which
 * the target pages read back under the same keys. Pages opened for a result use REQUEST_LOGIN or
 * REQUEST_WX_BIND as the request code, and that code comes back in the caller's onActivityResult.
 */
package com.brivezo.cias.cms.theater.common

import android.app.Activity
import android.content.Intent
import com.brivezo.cias.cms.theater.common.datamodel.WXLoginData
import com.brivezo.cias.cms.theater.pages.BootImageActivity
import com.brivezo.cias.cms.theater.pages.BootVideoActivity
import com.brivezo.cias.cms.theater.pages.GuideActivity
import com.brivezo.cias.cms.theater.pages.LiteLoginActivity
import com.brivezo.cias.cms.theater.pages.LoginActivity
import com.brivezo.cias.cms.theater.pages.MainActivity
import com.brivezo.cias.cms.theater.user.newpassword.NewPasswordActivity
import com.brivezo.cias.cms.theater.user.register.RegisterActivity
import com.brivezo.cias.cms.theater.user.reset.login.LoginResetPasswordActivity
import com.brivezo.cias.cms.theater.user.vaildcode.VerificationCodeActivity

/**
 * 页面跳转: each page with the extras that it reads.
 */
object ActivityRouter {
    /**
     * Put by gotoVerificationCodeWithWXLoginData and gotoNewPassword.
     */
    const val EXTRA_MOBILE = "extra_mobile"
    const val EXTRA_VERIFICATION = "extra_verification"
    const val EXTRA_VERIFICATION_TYPE = "extra_verification_type"
    const val EXTRA_PASSWORD_TYPE = "extra_password_type"
    /**
     * Carries a WeChat user who is still to be bound, as a Parcelable, to the login, register and
     * verification pages.
     */
    const val EXTRA_WX_LOGIN = "extra_wx_login"
    const val EXTRA_VIDEO_PATH = "extra_video_path"
    /**
     * The two request codes differ (10001 and 10000), so one onActivityResult can tell a plain
     * login from a WeChat bind.
     */
    const val REQUEST_LOGIN = 10001
    /** 绑定账号页面的请求码, as BaseWXEntryActivity reads it */
    const val REQUEST_WX_BIND = 10000

    @JvmStatic
    fun gotoMain(activity: Activity) = activity.startActivity(Intent(activity, MainActivity::class.java))

    @JvmStatic
    fun gotoGuidePage(activity: Activity) = activity.startActivity(Intent(activity, GuideActivity::class.java))

    @JvmStatic
    fun gotoBootImage(activity: Activity) = activity.startActivity(Intent(activity, BootImageActivity::class.java))

    /**
     * videoPath may be null, and putExtra then stores null, so getStringExtra on the other side
     * also gives null.
     */
    @JvmStatic
    fun gotoBootVideo(activity: Activity, videoPath: String?) =
            activity.startActivity(Intent(activity, BootVideoActivity::class.java).putExtra(EXTRA_VIDEO_PATH, videoPath))

    @JvmStatic
    fun gotoLogin(activity: Activity) = activity.startActivity(Intent(activity, LoginActivity::class.java))

    @JvmStatic
    fun gotoLoginViewWithResult(activity: Activity) =
            activity.startActivityForResult(Intent(activity, LoginActivity::class.java), REQUEST_LOGIN)

    /**
     * Opens the same LoginActivity as gotoLoginViewWithResult; the two differ only in the request
     * code and the WX extra.
     */
    @JvmStatic
    fun gotoWXLoginWithResult(activity: Activity, wxLoginData: WXLoginData?) =
            activity.startActivityForResult(Intent(activity, LoginActivity::class.java).putExtra(EXTRA_WX_LOGIN, wxLoginData), REQUEST_WX_BIND)

    @JvmStatic
    fun gotoLiteLogin(activity: Activity) = activity.startActivity(Intent(activity, LiteLoginActivity::class.java))

    @JvmStatic
    fun gotoRegister(activity: Activity) = activity.startActivity(Intent(activity, RegisterActivity::class.java))

    @JvmStatic
    fun gotoRegisterWithWXLoginData(activity: Activity, wxLoginData: WXLoginData?) =
            activity.startActivity(Intent(activity, RegisterActivity::class.java).putExtra(EXTRA_WX_LOGIN, wxLoginData))

    /**
     * passwordType is stored as a long extra, so it has to be read with getLongExtra under
     * EXTRA_PASSWORD_TYPE.
     */
    @JvmStatic
    fun gotoLoginResetPassword(activity: Activity, passwordType: Long) =
            activity.startActivity(Intent(activity, LoginResetPasswordActivity::class.java).putExtra(EXTRA_PASSWORD_TYPE, passwordType))

    /**
     * Same page without WeChat data. The null leaves the WX extra out entirely, and the
     * verification type goes in as a Long although ApiService takes the type as Int.
     */
    @JvmStatic
    fun gotoVerificationCode(activity: Activity, mobile: String, verificationType: Long) =
            gotoVerificationCodeWithWXLoginData(activity, mobile, null, verificationType)

    @JvmStatic
    fun gotoVerificationCodeWithWXLoginData(activity: Activity, mobile: String, wxLoginData: WXLoginData?, verificationType: Long) {
        val intent = Intent(activity, VerificationCodeActivity::class.java)
                .putExtra(EXTRA_MOBILE, mobile)
                .putExtra(EXTRA_VERIFICATION_TYPE, verificationType)
        // Only the WeChat flow adds this key, so hasExtra(EXTRA_WX_LOGIN) tells the two flows
        // apart.
        if (wxLoginData != null) intent.putExtra(EXTRA_WX_LOGIN, wxLoginData)
        activity.startActivity(intent)
    }

    /**
     * Carries all three extras the password page gets: the mobile, the verification code and the
     * long password type.
     */
    @JvmStatic
    fun gotoNewPassword(activity: Activity, mobile: String, verificationCode: String, passwordType: Long) =
            activity.startActivity(Intent(activity, NewPasswordActivity::class.java)
                    .putExtra(EXTRA_MOBILE, mobile)
                    .putExtra(EXTRA_VERIFICATION, verificationCode)
                    .putExtra(EXTRA_PASSWORD_TYPE, passwordType))
}
