/*
 * Checks a mobile number before registration and sends a register-type code only when the number
 * is free, then opens the code page with that number. Load failures from both calls go to
 * showLoadingError.
 */
package com.brivezo.cias.cms.theater.user.register

import com.brivezo.cias.cms.theater.common.api.ApiService
import com.brivezo.cias.cms.theater.common.api.request
import com.brivezo.cias.cms.theater.user.vaildcode.VerificationCodeContract
import javax.inject.Inject

class RegisterPresenter @Inject constructor(private val view: RegisterContract.View,
                                            private val apiService: ApiService) : RegisterContract.Presenter {

    override fun checkUser(mobile: String) {
        apiService.checkUser(mobile).request(view, view::showLoadingError) { answer ->
            if (answer.data == true) {
                view.showError(answer.message)
            } else {
                apiService.sendVerificationCode(mobile, VerificationCodeContract.REGISTER_USER.toInt())
                        .request(view, view::showLoadingError) { view.showVerificationCodePage(mobile) }
            }
        }
    }
}
