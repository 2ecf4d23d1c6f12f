/*
 * Declares the Dagger graph that combines AppComponent's exposed bindings with WXEntryModule,
 * scoped to one activity, to supply WXEntryActivity's injected fields.
 */
package com.brivezo.cias.kcoo.wxapi

import com.brivezo.cias.cms.theater.app.AppComponent
import com.brivezo.cias.cms.theater.common.ActivityScoped
import com.brivezo.cias.cms.theater.common.thirdLogin.wechat.WXEntryModule

import dagger.Component

@ActivityScoped
@Component(dependencies = arrayOf(AppComponent::class),
        modules = arrayOf(WXEntryModule::class))
interface WXEntryComponent {

    fun inject(wxEntryActivity: WXEntryActivity)
}
