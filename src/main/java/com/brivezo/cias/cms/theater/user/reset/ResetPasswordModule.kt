/*
 * Supplies the reset-password view it was built with as the activity-scoped
 * ResetPasswordContract.View for the presenter.
 */
package com.brivezo.cias.cms.theater.user.reset

import com.brivezo.cias.cms.theater.common.ActivityScoped
import dagger.Module
import dagger.Provides

@Module
class ResetPasswordModule(private val view: ResetPasswordContract.View) {

    @Provides @ActivityScoped
    internal fun provideResetPasswordView(): ResetPasswordContract.View = view
}
