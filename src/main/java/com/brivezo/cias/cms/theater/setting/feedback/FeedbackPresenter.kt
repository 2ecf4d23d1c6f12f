/*
 * Submits feedback while the view's loading shows, and sends a login-required answer to showLogin
 * instead of showing it as an error.
 */
package com.brivezo.cias.cms.theater.setting.feedback

import com.brivezo.cias.cms.theater.common.api.ApiResponse
import com.brivezo.cias.cms.theater.common.api.ApiService
import com.brivezo.cias.cms.theater.common.api.request

class FeedbackPresenter(private val apiService: ApiService,
                        private val view: FeedbackContract.View) : FeedbackContract.Presenter {

    override fun submit(content: String) {
        view.showLoading()
        apiService.submitFeedback(content).request({ code, error ->
            view.cancelLoading()
            // A 401 without a body also arrives as code 401 and goes to showLogin, while
            // CODE_UNREACHABLE shows as an error message.
            if (code == ApiResponse.CODE_LOGIN_REQUIRED) view.showLogin() else view.showErrorMessage(error ?: "")
        }) {
            view.cancelLoading()
            view.onSubmitSuccess()
        }
    }
}
