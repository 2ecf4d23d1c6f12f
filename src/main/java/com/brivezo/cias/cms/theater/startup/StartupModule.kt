/*
 * Dagger module that supplies the activity, given as StartupContract.View, to the startup
 * component, with one instance per activity scope.
 */
package com.brivezo.cias.cms.theater.startup

import com.brivezo.cias.cms.theater.common.ActivityScoped

import dagger.Module
import dagger.Provides

/**
 * 这个Module为[StartupActivity]提供依赖注入
 */
@Module
class StartupModule(private val mStartupView: StartupContract.View) {

    /**
     * 为该View提供注入的view
     */
    @Provides @ActivityScoped
    internal fun provideStartupView(): StartupContract.View {
        return mStartupView
    }
}
