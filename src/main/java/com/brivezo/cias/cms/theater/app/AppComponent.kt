/*
 * Exposes ApiService to the screen components that list AppComponent as a dependency.
 */
package com.brivezo.cias.cms.theater.app

import com.brivezo.cias.cms.theater.common.api.ApiService
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * What the screen components take from the app.
 */
@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {
    fun apiService(): ApiService
}

@Module
class AppModule(private val app: TheaterApp) {

    /**
     * Reads TheaterApp's apiServiceComponent at each injection, so it must already be built.
     */
    @Provides
    fun provideApiService(): ApiService = app.apiServiceComponent.generateAPIService()
}
