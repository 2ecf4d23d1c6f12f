/*
 * Application that publishes itself for static lookup and builds the Dagger graph in onCreate. It
 * first builds the API component with the base URL from resources, then AppComponent, whose
 * provider reads that API component.
 */
package com.brivezo.cias.cms.theater.app

import android.app.Application
import com.brivezo.cias.cms.theater.R
import com.brivezo.cias.cms.theater.common.api.ApiServiceComponent
import com.brivezo.cias.cms.theater.common.api.ApiServiceModule
import com.brivezo.cias.cms.theater.common.api.DaggerApiServiceComponent
import jonathanfinerty.once.Once

/**
 * 应用入口: builds the app's one API service and the component that the screens inject from.
 */
class TheaterApp : Application() {

    lateinit var apiServiceComponent: ApiServiceComponent
    lateinit var appComponent: AppComponent
    val funConfig: FunConfig by lazy { FunConfig(this) }

    override fun onCreate() {
        super.onCreate()
        // Set first so that getInstance works for everything after it, such as the preferences
        // read by LocalSaveHelper.
        instance = this
        Once.initialise(this)
        apiServiceComponent = DaggerApiServiceComponent.builder()
                .apiServiceModule(ApiServiceModule(getString(R.string.api_base_url)))
                .build()
        appComponent = DaggerAppComponent.builder().appModule(AppModule(this)).build()
    }

    companion object {
        private lateinit var instance: TheaterApp

        @JvmStatic
        fun getInstance(): TheaterApp = instance
    }
}
