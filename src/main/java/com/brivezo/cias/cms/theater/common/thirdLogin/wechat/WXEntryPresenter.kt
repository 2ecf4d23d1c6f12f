/*
 * Sends the WeChat code to wx/login while the view's loading shows, and turns the answer into one
 * of three view calls. The view shows errors itself when the server is unreachable, and other
 * server errors go to loginFailure with their message.
 */
package com.brivezo.cias.cms.theater.common.thirdLogin.wechat

import com.brivezo.cias.cms.theater.common.api.ApiService
import com.brivezo.cias.cms.theater.common.api.request
import com.brivezo.cias.cms.theater.common.util.LocalSaveHelper
import javax.inject.Inject

class WXEntryPresenter @Inject constructor(private val view: WXEntryContract.View,
                                           private val apiService: ApiService) : WXEntryContract.Presenter {

    override fun wxLogin(code: String) {
        apiService.wxLogin(code).request(view, { _, error -> view.loginFailure(error ?: "") }) { answer ->
            val token = answer.data?.token
            val wxLoginData = answer.data?.wxLoginData
            // A token means the account is bound: it is saved before loginSuccess, so later calls
            // carry it.
            if (token != null) {
                LocalSaveHelper.saveToken(token)
                view.loginSuccess()
            } else if (wxLoginData != null) {
                view.bindUser(wxLoginData)
            } else {
                view.loginFailure(answer.message ?: "")
            }
        }
    }
}
