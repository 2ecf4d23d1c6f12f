/*
 * Supplies the screen's own view to its activity-scoped component, which WXEntryPresenter's
 * injected constructor needs.
 */
package com.brivezo.cias.cms.theater.common.thirdLogin.wechat

import com.brivezo.cias.cms.theater.common.ActivityScoped
import dagger.Module
import dagger.Provides

@Module
class WXEntryModule(private val view: WXEntryContract.View) {

    @Provides @ActivityScoped
    internal fun provideWXEntryView(): WXEntryContract.View = view
}
