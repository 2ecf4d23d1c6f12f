/*
 * Gives the activity's own view to its component, so NewPasswordPresenter's injected constructor
 * receives the screen itself.
 */
package com.brivezo.cias.cms.theater.user.newpassword

import com.brivezo.cias.cms.theater.common.ActivityScoped
import dagger.Module
import dagger.Provides

@Module
class NewPasswordModule(private val view: NewPasswordContract.View) {

    @Provides @ActivityScoped
    internal fun provideNewPasswordView(): NewPasswordContract.View = view
}
