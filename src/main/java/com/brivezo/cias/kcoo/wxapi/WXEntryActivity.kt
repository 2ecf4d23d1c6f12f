package com.brivezo.cias.kcoo.wxapi

import com.brivezo.cias.cms.theater.app.TheaterApp
import com.brivezo.cias.cms.theater.common.thirdLogin.wechat.BaseWXEntryActivity
import com.brivezo.cias.cms.theater.common.thirdLogin.wechat.WXEntryModule
import com.brivezo.cias.cms.theater.common.thirdLogin.wechat.WXEntryPresenter

import javax.inject.Inject

class WXEntryActivity : BaseWXEntryActivity() {

    @Inject lateinit var presenter: WXEntryPresenter

    override fun getWXEntryPresenter(): WXEntryPresenter {
        // inject(this) fills presenter, so returning it any earlier throws
        // UninitializedPropertyAccessException. Each call builds a new component.
        // This cast throws ClassCastException unless the application is a TheaterApp.
        DaggerWXEntryComponent.builder()
                .appComponent((application as TheaterApp).appComponent)
                .wXEntryModule(WXEntryModule(this)).build().inject(this)
        return presenter
    }
}
