/*
 * Declares the two sides of the reset-password flow: a View that reports the outcome of checking a
 * mobile number, sending a verification code and resetting the password, and a Presenter that
 * starts those requests.
 */
package com.brivezo.cias.cms.theater.user.reset

import android.support.annotation.LongDef
import com.brivezo.cias.cms.theater.app.BaseLoadingView

interface ResetPasswordContract {

    interface View : BaseLoadingView {

        fun showMobileNumberError(error: String?)
        /**
         * 密码重置成功
         */
        fun resetPasswordSuccess()
        /**
         * 重置密码失败
         */
        fun resetPasswordFailure(error: String?)
        /**
         * 跳转到验证码页面
         */
        fun sendVerificationCodeSuccess(mobile: String)
        /**
         * 发送验证码失败,显示失败信息
         */
        fun sendVerificationCodeFailure(error: String?)
    }

    interface Presenter {
        /**
         * 重置密码
         */
        fun resetPassword(mobile: String, newPassword: String, verificationCode: String)
        /**
         * 检查用户是否已存在,并发送验证码
         */
        fun checkUserAndSendVerificationCode(mobile: String)
    }

    companion object {
        const val FORGET_PASSWORD: Long = 1 //登录时忘记密码
        const val RESET_PASSWORD: Long = 2
    }

    /**
     * LongDef lets lint flag Long values other than FORGET_PASSWORD (1) and RESET_PASSWORD (2)
     * where this annotation is used; nothing enforces it at runtime.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @LongDef(FORGET_PASSWORD, RESET_PASSWORD)
    annotation class ResetPasswordType
}
