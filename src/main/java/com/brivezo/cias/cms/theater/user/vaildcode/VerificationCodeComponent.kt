/*
 * Dagger component that injects VerificationCodeActivity. It combines AppComponent's bindings with
 * the activity-scoped view from VerificationCodeModule.
 */
package com.brivezo.cias.cms.theater.user.vaildcode

import com.brivezo.cias.cms.theater.app.AppComponent
import com.brivezo.cias.cms.theater.common.ActivityScoped
import dagger.Component

@ActivityScoped
@Component(dependencies = [AppComponent::class], modules = [VerificationCodeModule::class])
interface VerificationCodeComponent {
    fun inject(activity: VerificationCodeActivity)
}
