/*
 * Drives the forgot and reset password steps. It sends a code only to a mobile that the server
 * reports as registered, and it submits the new password together with that code. Each outcome
 * goes to its own view callback, and failures pass the error text on as it came.
 */
package com.brivezo.cias.cms.theater.user.reset

import com.brivezo.cias.cms.theater.common.api.ApiService
import com.brivezo.cias.cms.theater.common.api.request
import com.brivezo.cias.cms.theater.user.vaildcode.VerificationCodeContract
import javax.inject.Inject

class ResetPasswordPresenter @Inject constructor(private val view: ResetPasswordContract.View,
                                                 private val apiService: ApiService) : ResetPasswordContract.Presenter {

    override fun resetPassword(mobile: String, newPassword: String, verificationCode: String) {
        // The API takes the code before the password, which is the reverse of this method's
        // parameter order.
        apiService.resetPassword(mobile, verificationCode, newPassword)
                .request(view, { _, error -> view.resetPasswordFailure(error) }) { view.resetPasswordSuccess() }
    }

    override fun checkUserAndSendVerificationCode(mobile: String) {
        apiService.checkUser(mobile).request(view, view::showLoadingError) { answer ->
            if (answer.data != true) {
                view.showMobileNumberError(answer.message)
            } else {
                // forgot and reset password share the same code type
                apiService.sendVerificationCode(mobile, VerificationCodeContract.FORGET_PASSWORD.toInt())
                        .request(view, { _, error -> view.sendVerificationCodeFailure(error) }) {
                            view.sendVerificationCodeSuccess(mobile)
                        }
            }
        }
    }
}
