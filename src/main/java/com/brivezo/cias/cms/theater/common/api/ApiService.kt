/*
 * Retrofit interface for the cinema server. Each method maps to a path under the base URL given to
 * ApiServiceModule, each POST sends form-encoded fields, and each answer is wrapped in
 * ApiResponse. Callers send a Call through the request extension, which splits answers on
 * ApiResponse.code and delivers them on the main thread.
 */
package com.brivezo.cias.cms.theater.common.api

import com.brivezo.cias.cms.theater.common.datamodel.BootConfig
import com.brivezo.cias.cms.theater.common.datamodel.Cinema
import com.brivezo.cias.cms.theater.common.datamodel.WXLoginData
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 影院服务器接口
 */
interface ApiService {
    /**
     * The answer's androidLaunchImage picks an image or a video launch ad, and StartupPresenter
     * saves it for the next start.
     */
    @GET("boot/config")
    fun getBootConfig(): Call<ApiResponse<BootConfig>>

    @GET("cinema")
    fun getCinema(): Call<ApiResponse<Cinema>>

    /** data: whether the mobile is registered */
    @FormUrlEncoded
    @POST("user/check")
    fun checkUser(@Field("mobile") mobile: String): Call<ApiResponse<Boolean>>

    /**
     * type is an Int here, while ActivityRouter carries the verification type as a Long extra.
     */
    @FormUrlEncoded
    @POST("code/send")
    fun sendVerificationCode(@Field("mobile") mobile: String, @Field("type") type: Int): Call<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("code/check")
    fun checkVerificationCode(@Field("mobile") mobile: String, @Field("code") code: String, @Field("type") type: Int): Call<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("user/register")
    fun register(@Field("mobile") mobile: String, @Field("code") code: String, @Field("password") password: String): Call<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("user/resetPassword")
    fun resetPassword(@Field("mobile") mobile: String, @Field("code") code: String, @Field("password") password: String): Call<ApiResponse<Any>>

    /**
     * Signs in with a mobile and a verification code and no password; the answer has the same
     * LoginResult shape as the WeChat calls.
     */
    @FormUrlEncoded
    @POST("user/liteLogin")
    fun liteLogin(@Field("mobile") mobile: String, @Field("code") code: String): Call<ApiResponse<LoginResult>>

    /** A bound WeChat user gets a token; an unbound one the WXLoginData to bind. */
    @FormUrlEncoded
    @POST("wx/login")
    fun wxLogin(@Field("code") code: String): Call<ApiResponse<LoginResult>>

    /**
     * Retrofit leaves a null nickname out of the form instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("wx/register")
    fun weChatRegister(@Field("mobile") mobile: String, @Field("code") code: String,
                       @Field("openid") openid: String, @Field("nickname") nickname: String?): Call<ApiResponse<LoginResult>>

    /** Needs the session token; without one the answer is CODE_LOGIN_REQUIRED. */
    @FormUrlEncoded
    @POST("feedback")
    fun submitFeedback(@Field("content") content: String): Call<ApiResponse<Any>>
}

/**
 * 服务器应答: code 0 is success, any other code comes with the message to show.
 */
class ApiResponse<T>(val code: Int, val message: String?, val data: T?) {
    /**
     * CODE_LOGIN_REQUIRED equals HTTP 401, so a bodiless 401, which request reports through
     * response.code(), lands on the same value.
     */
    companion object {
        const val CODE_OK = 0
        const val CODE_LOGIN_REQUIRED = 401
    }
}

/**
 * WXEntryPresenter reads token first; wxLoginData counts only when token is null.
 */
class LoginResult(val token: String?, val wxLoginData: WXLoginData?)
