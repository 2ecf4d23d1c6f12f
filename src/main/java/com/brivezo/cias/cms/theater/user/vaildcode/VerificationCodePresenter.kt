/*
 * Runs the verification-code screen. It sends and checks codes, logs in by code and registers a
 * WeChat account with a code, and each call reports to its own success and failure callbacks on
 * the view. Every request it starts is kept so that destroy can cancel it. A successful send
 * restarts the 60 s resend countdown, and both login and WeChat register save the returned token
 * before telling the view.
 */
package com.brivezo.cias.cms.theater.user.vaildcode

import android.os.CountDownTimer
import com.brivezo.cias.cms.theater.common.api.ApiService
import com.brivezo.cias.cms.theater.common.api.request
import com.brivezo.cias.cms.theater.common.datamodel.WXLoginData
import com.brivezo.cias.cms.theater.common.util.LocalSaveHelper
import retrofit2.Call
import javax.inject.Inject

class VerificationCodePresenter @Inject constructor(private val view: VerificationCodeContract.View,
                                                    private val apiService: ApiService) : VerificationCodeContract.Presenter {

    /**
     * Holds each request started here, so that destroy can cancel any that are still running.
     */
    private val calls = ArrayList<Call<*>>()
    /**
     * Null until the first countdown starts; it is kept so that a restart or destroy can cancel
     * it.
     */
    private var downTimer: CountDownTimer? = null

    /**
     * 60 s before the code may be sent again: the view counts 59 … 1, one a second, then finishes.
     */
    override fun startDownTimer() {
        // Cancelling first keeps a resend from leaving two timers that both write to the view.
        downTimer?.cancel()
        downTimer = object : CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The first tick comes at once, with the whole minute left.
                val seconds = Math.round(millisUntilFinished / 1000.0)
                if (seconds < COUNT_DOWN_MILLIS / 1000) view.downTime(seconds)
            }

            override fun onFinish() {
                view.downTimeFinish()
            }
        }.start()
    }

    override fun sendVerificationCode(mobile: String, type: Int) {
        // The countdown starts only after the server accepts the send, so a failed send starts no
        // countdown.
        calls += apiService.sendVerificationCode(mobile, type).request(view, { _, error -> view.sendFailure(error) }) {
            view.sendSuccess()
            startDownTimer()
        }
    }

    override fun checkVerificationCode(mobile: String, verificationCode: String, type: Int) {
        calls += apiService.checkVerificationCode(mobile, verificationCode, type)
                .request(view, { _, error -> view.checkCodeFailure(error) }) { view.checkCodeSuccess(verificationCode) }
    }

    override fun liteLogin(mobile: String, verificationCode: String) {
        calls += apiService.liteLogin(mobile, verificationCode).request(view, { _, error -> view.liteLoginFailure(error) }) { answer ->
            LocalSaveHelper.saveToken(answer.data?.token)
            view.liteLoginSuccess()
        }
    }

    override fun weChatRegister(mobile: String, verificationCode: String, wxLoginData: WXLoginData) {
        calls += apiService.weChatRegister(mobile, verificationCode, wxLoginData.openid, wxLoginData.nickname)
                .request(view, { _, error -> view.weChatRegisterError(error ?: "") }) { answer ->
                    LocalSaveHelper.saveToken(answer.data?.token)
                    view.weChatRegisterSuccess()
                }
    }

    /**
     * The countdown runs on while the screen is hidden (the user may be reading the SMS), so there
     * is nothing to stop or restart here.
     */
    override fun resume() {}

    override fun pause() {}

    override fun destroy() {
        downTimer?.cancel()
        calls.forEach { it.cancel() }
    }

    companion object {
        private const val COUNT_DOWN_MILLIS = 60_000L
    }
}
