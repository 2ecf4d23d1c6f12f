/*
 * Dagger component for the reset-password screen. It joins AppComponent's bindings with
 * ResetPasswordModule's activity-scoped view and injects LoginResetPasswordActivity.
 */
package com.brivezo.cias.cms.theater.user.reset

import com.brivezo.cias.cms.theater.app.AppComponent
import com.brivezo.cias.cms.theater.common.ActivityScoped
import com.brivezo.cias.cms.theater.user.reset.login.LoginResetPasswordActivity
import dagger.Component

@ActivityScoped
@Component(dependencies = [AppComponent::class], modules = [ResetPasswordModule::class])
interface ResetPasswordComponent {
    fun inject(activity: LoginResetPasswordActivity)
}
