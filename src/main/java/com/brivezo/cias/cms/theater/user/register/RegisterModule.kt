/*
 * Hands the register screen's view, given when the module is built, to Dagger as the
 * activity-scoped RegisterContract.View.
 */
package com.brivezo.cias.cms.theater.user.register

import com.brivezo.cias.cms.theater.common.ActivityScoped
import dagger.Module
import dagger.Provides

@Module
class RegisterModule(private val view: RegisterContract.View) {

    @Provides @ActivityScoped
    internal fun provideRegisterView(): RegisterContract.View = view
}
