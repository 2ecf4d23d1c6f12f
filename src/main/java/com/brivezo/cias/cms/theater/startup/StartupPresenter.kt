/*
 * Loads the boot config on every start and, in single-cinema builds, the cinema as well, and keeps
 * both calls so that destroy can cancel them. Each outcome maps to one view call, and a cancelled
 * call reports nothing, so the view hears nothing after destroy.
 */
package com.brivezo.cias.cms.theater.startup

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import com.brivezo.cias.cms.theater.app.FunConfig
import com.brivezo.cias.cms.theater.common.api.ApiService
import com.brivezo.cias.cms.theater.common.api.request
import com.brivezo.cias.cms.theater.common.util.LocalSaveHelper
import retrofit2.Call
import javax.inject.Inject

class StartupPresenter @Inject constructor(private val view: StartupContract.View,
                                           private val apiService: ApiService) : StartupContract.Presenter, LifecycleObserver {

    private val calls = ArrayList<Call<*>>()

    override fun start() {
        // A start whose config can't be loaded goes on with the one saved before.
        calls += apiService.getBootConfig().request({ _, _ -> view.loadBootConfigFinish(null) }) { answer ->
            LocalSaveHelper.saveBootConfig(answer.data)
            view.loadBootConfigFinish(answer.data)
        }
        if (FunConfig.getInstance().isSingleCinema) {
            calls += apiService.getCinema().request({ _, _ -> view.showSingleCinemaLoadingError() }) { answer ->
                val cinema = answer.data
                // A successful answer with no data counts as an error too.
                if (cinema != null) view.showSingleCinemaLoadingSuccess(cinema) else view.showSingleCinemaLoadingError()
            }
        }
    }

    /**
     * Runs only once the presenter has been added as an observer of the activity's lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        calls.forEach { it.cancel() }
    }
}
