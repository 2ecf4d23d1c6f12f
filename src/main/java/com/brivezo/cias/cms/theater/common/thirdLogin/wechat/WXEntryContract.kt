/*
 * Splits WeChat sign-in between a presenter that sends the server code and a view that gets one of
 * three outcomes. View extends BaseLoadingView so that requests can show progress.
 */
package com.brivezo.cias.cms.theater.common.thirdLogin.wechat

import com.brivezo.cias.cms.theater.app.BaseLoadingView
import com.brivezo.cias.cms.theater.common.datamodel.WXLoginData

interface WXEntryContract {
    interface View : BaseLoadingView {
        fun loginSuccess()
        fun loginFailure(error: String)
        /**
         * 微信用户未绑定账号
         */
        fun bindUser(wxLogin: WXLoginData)
    }

    interface Presenter {
        fun wxLogin(code: String)
    }
}
