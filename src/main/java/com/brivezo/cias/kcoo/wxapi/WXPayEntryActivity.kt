/*
 * Handles WeChat payment responses by passing each response to WXPayHandlerActivity's onResp and
 * then writing a debug log line.
 */
package com.brivezo.cias.kcoo.wxapi

import android.util.Log

import com.brivezo.payment.wxpay.WXPayHandlerActivity
import com.tencent.mm.sdk.modelbase.BaseResp

/**
 *
 * 微信支付回调
 *
 */
class WXPayEntryActivity : WXPayHandlerActivity() {
    companion object {
        private val TAG = "WXPayEntryActivity"
    }

    override fun onResp(resp: BaseResp) {
        // The parent handler gets the response before anything else here runs.
        super.onResp(resp)
        Log.d(TAG, "onResp: -------------- ")
    }
}
