/*
 * Declares the contract between the verification-code screen and its presenter: the presenter
 * methods the screen calls, the View callbacks the presenter answers with, and the Long
 * screen-type constants both sides share.
 */
package com.brivezo.cias.cms.theater.user.vaildcode

import android.support.annotation.LongDef
import com.brivezo.cias.cms.theater.app.BaseLoadingView
import com.brivezo.cias.cms.theater.common.datamodel.WXLoginData

interface VerificationCodeContract {

    /**
     * Restricts the annotated type parameters to these four values. LongDef, as the constants are
     * Long: IntDef takes Int values only.
     */
    @LongDef(REGISTER_USER,FORGET_PASSWORD, RESET_PASSWORD, LITE_LOGIN)
    @kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
    annotation class VerificationCode

    interface View : BaseLoadingView {
        fun downTimeFinish()
        fun sendSuccess()
        fun sendFailure(error: String?)
        fun checkCodeSuccess(verificationCode: String)
        fun checkCodeFailure(error: String?)
        fun downTime(time: Long)
        fun weChatRegisterSuccess()
        fun weChatRegisterError(error: String)
        fun liteLoginSuccess()
        fun liteLoginFailure(error: String?)
    }

    /**
     * The activity calls resume, pause and destroy from its matching lifecycle methods.
     */
    interface Presenter {
        fun weChatRegister(mobile: String, verificationCode: String, wxLoginData: WXLoginData)
        /**
         * The parameter is Int while the constants are Long, so the activity passes them through
         * toInt().
         */
        fun sendVerificationCode(mobile: String, @VerificationCode type: Int)
        fun startDownTimer()
        fun checkVerificationCode(mobile: String, verificationCode: String, @VerificationCode type: Int)
        fun resume()
        fun pause()
        fun destroy()
        fun liteLogin(mobile: String, verificationCode: String)
    }

    companion object {
        const val REGISTER_USER:Long = 1
        const val FORGET_PASSWORD:Long = 2
        const val RESET_PASSWORD:Long = 3
        /**
         * Unlike 1 to 3, this value is only sent through sendVerificationCode; the lite login
         * commit itself goes to liteLogin without a type.
         */
        const val LITE_LOGIN:Long = 16
    }
}
