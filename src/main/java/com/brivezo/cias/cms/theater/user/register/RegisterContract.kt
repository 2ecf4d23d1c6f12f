package com.brivezo.cias.cms.theater.user.register

import com.brivezo.cias.cms.theater.app.BaseLoadingView

interface RegisterContract {
    interface View : BaseLoadingView {
        fun showError(error: String?)
        /**
         * 验证码已发送
         */
        fun showVerificationCodePage(mobile: String)
    }

    interface Presenter {
        /**
         * 检查手机号是否已注册, and if not, sends the register code
         */
        fun checkUser(mobile: String)
    }
}
