/*
 * Injects StartupActivity, taking ApiService from AppComponent and the other bindings from
 * StartupModule, with activity-scoped bindings kept per component.
 */
package com.brivezo.cias.cms.theater.startup

import com.brivezo.cias.cms.theater.app.AppComponent
import com.brivezo.cias.cms.theater.common.ActivityScoped
import dagger.Component

@ActivityScoped
@Component(dependencies = [AppComponent::class], modules = [StartupModule::class])
interface StartupComponent {
    fun inject(activity: StartupActivity)
}
