/*
 * Injects NewPasswordActivity with ApiService from AppComponent and the view from
 * NewPasswordModule, one scoped set per component.
 */
package com.brivezo.cias.cms.theater.user.newpassword

import com.brivezo.cias.cms.theater.app.AppComponent
import com.brivezo.cias.cms.theater.common.ActivityScoped
import dagger.Component

@ActivityScoped
@Component(dependencies = [AppComponent::class], modules = [NewPasswordModule::class])
interface NewPasswordComponent {
    fun inject(activity: NewPasswordActivity)
}
