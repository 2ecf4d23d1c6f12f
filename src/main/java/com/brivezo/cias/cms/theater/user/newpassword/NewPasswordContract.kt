/*
 * Declares the view callbacks and the presenter actions for the new-password screen. It also
 * defines the three Long mode codes that the activity reads from its intent and switches on.
 */
package com.brivezo.cias.cms.theater.user.newpassword

import com.brivezo.cias.cms.theater.app.BaseLoadingView

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface NewPasswordContract {
    interface View : BaseLoadingView {
        fun showRegisterSuccess()
        fun showRegisterFailure(error: String)
        fun showResetPasswordSuccess()
        fun showResetPasswordFailure(error: String)
    }

    interface Presenter {
        fun register(mobile: String, verificationCode: String, password: String)
        fun resetPassword(mobile: String, verificationCode: String, password: String)
    }

    /**
     * A marker kept at runtime for Long values meant to hold one of the companion's codes. It does
     * not restrict what value is assigned.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class NewPasswordType

    companion object {
        const val REGISTER_USER = 1L
        const val FORGET_PASSWORD = 2L
        const val RESET_PASSWORD = 3L
    }
}
