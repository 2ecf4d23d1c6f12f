/*
 * Injects RegisterActivity with ApiService from AppComponent and the bindings of RegisterModule,
 * scoped to this component.
 */
package com.brivezo.cias.cms.theater.user.register

import com.brivezo.cias.cms.theater.app.AppComponent
import com.brivezo.cias.cms.theater.common.ActivityScoped
import dagger.Component

@ActivityScoped
@Component(dependencies = [AppComponent::class], modules = [RegisterModule::class])
interface RegisterComponent {
    fun inject(activity: RegisterActivity)
}
