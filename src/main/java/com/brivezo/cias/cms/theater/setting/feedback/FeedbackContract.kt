/*
 * Holds the view calls that FeedbackPresenter makes: showLoading, then cancelLoading, then exactly
 * one of showLogin, showErrorMessage or onSubmitSuccess.
 */
package com.brivezo.cias.cms.theater.setting.feedback

interface FeedbackContract {
    interface View {
        fun showLoading()
        fun cancelLoading()
        /**
         * 未登录: the user logs in first
         */
        fun showLogin()
        fun showErrorMessage(msg: String)
        fun onSubmitSuccess()
    }

    interface Presenter {
        fun submit(content: String)
    }
}
