/*
 * Provides the verification-code view it was built with as the activity-scoped
 * VerificationCodeContract.View binding.
 */
package com.brivezo.cias.cms.theater.user.vaildcode

import com.brivezo.cias.cms.theater.common.ActivityScoped
import dagger.Module
import dagger.Provides

@Module
class VerificationCodeModule(private val view: VerificationCodeContract.View) {

    @Provides @ActivityScoped
    internal fun provideVerificationCodeView(): VerificationCodeContract.View = view
}
