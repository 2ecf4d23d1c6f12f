package com.brivezo.cias.cms.theater.common.api

import android.os.Handler
import android.os.Looper
import com.brivezo.cias.cms.theater.app.BaseLoadingView
import com.brivezo.cias.cms.theater.common.util.LocalSaveHelper
import dagger.Component
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

/**
 * Hands out the app's one API service.
 */
@Singleton
@Component(modules = [ApiServiceModule::class])
interface ApiServiceComponent {
    fun generateAPIService(): ApiService
}

@Module
class ApiServiceModule(private val baseUrl: String) {

    @Provides
    @Singleton
    fun provideApiService(): ApiService {
        // Every call carries the session token of the logged-in user, if any.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = LocalSaveHelper.getToken()
            chain.proceed(if (token == null) chain.request() else chain.request().newBuilder().header("token", token).build())
        }.build()
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
    }
}

/** The code given to onFailure when the server was not reached. */
const val CODE_UNREACHABLE = -1

/**
 * Sends the call. On the main thread, [onSuccess] gets the answer when its code is CODE_OK, else
 * [onFailure] gets the server's code and message (CODE_UNREACHABLE when the server was not
 * reached). A cancelled call reports nothing.
 */
fun <T> Call<ApiResponse<T>>.request(onFailure: (Int, String?) -> Unit, onSuccess: (ApiResponse<T>) -> Unit): Call<ApiResponse<T>> {
    enqueue(object : Callback<ApiResponse<T>> {
        override fun onResponse(call: Call<ApiResponse<T>>, response: Response<ApiResponse<T>>) {
            val body = response.body()
            when {
                body == null -> onFailure(response.code(), response.message())
                body.code == ApiResponse.CODE_OK -> onSuccess(body)
                else -> onFailure(body.code, body.message)
            }
        }

        override fun onFailure(call: Call<ApiResponse<T>>, t: Throwable) {
            if (!call.isCanceled) onFailure(CODE_UNREACHABLE, t.message)
        }
    })
    return this
}

/**
 * [request] with the view's loading shown while the call runs; the view shows the error itself
 * when the server was not reached.
 */
fun <T> Call<ApiResponse<T>>.request(view: BaseLoadingView, onFailure: (Int, String?) -> Unit,
                                     onSuccess: (ApiResponse<T>) -> Unit): Call<ApiResponse<T>> {
    view.showLoadingView()
    return request({ code, error ->
        view.hideLoadingView()
        if (code == CODE_UNREACHABLE) view.showLoadingError(code, error) else onFailure(code, error)
    }) { answer ->
        view.hideLoadingView()
        onSuccess(answer)
    }
}
