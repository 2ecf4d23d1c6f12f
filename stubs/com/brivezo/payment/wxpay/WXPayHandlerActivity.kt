// Stand-in for the pay module's WeChat pay callback screen (billing is not rebuilt here): it takes
// WeChat's answer from the intent as the login callback does, and never reports a payment as made.
package com.brivezo.payment.wxpay

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.tencent.mm.sdk.modelbase.BaseReq
import com.tencent.mm.sdk.modelbase.BaseResp
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler
import com.tencent.mm.sdk.openapi.WXAPIFactory

open class WXPayHandlerActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        Toast.makeText(applicationContext, "支付未完成", Toast.LENGTH_SHORT).show()
        setResult(RESULT_CANCELED)
        finish()
    }
}
