/*
 * Registers a new account or resets a password with the mobile, verification code and password
 * exactly as given, with nothing checked locally. Both go through request while the view's loading
 * shows. The view shows errors itself when the server is unreachable, and server errors go to the
 * matching failure method with their message, or with empty text when there is none.
 */
package com.brivezo.cias.cms.theater.user.newpassword

import com.brivezo.cias.cms.theater.common.api.ApiService
import com.brivezo.cias.cms.theater.common.api.request
import javax.inject.Inject

class NewPasswordPresenter @Inject constructor(private val view: NewPasswordContract.View,
                                               private val apiService: ApiService) : NewPasswordContract.Presenter {

    override fun register(mobile: String, verificationCode: String, password: String) {
        apiService.register(mobile, verificationCode, password)
                .request(view, { _, error -> view.showRegisterFailure(error ?: "") }) { view.showRegisterSuccess() }
    }

    override fun resetPassword(mobile: String, verificationCode: String, password: String) {
        apiService.resetPassword(mobile, verificationCode, password)
                .request(view, { _, error -> view.showResetPasswordFailure(error ?: "") }) { view.showResetPasswordSuccess() }
    }
}
