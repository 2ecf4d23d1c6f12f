package com.brivezo.cias.cms.theater.pages

import android.os.Bundle
import android.support.annotation.StringRes
import android.view.Gravity
import android.widget.TextView
import com.brivezo.cias.cms.theater.R
import com.brivezo.cias.cms.theater.app.BaseActivity
import jonathanfinerty.once.Once

/**
 * Pages that this part of the app routes to but does not hold: the plainest screen each, showing
 * its name.
 */
open class OtherPage(@StringRes private val nameId: Int) : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setText(nameId)
            gravity = Gravity.CENTER
        })
    }
}

class MainActivity : OtherPage(R.string.page_main)

class BootImageActivity : OtherPage(R.string.page_boot_image)

class BootVideoActivity : OtherPage(R.string.page_boot_video)

class LoginActivity : OtherPage(R.string.login)

class LiteLoginActivity : OtherPage(R.string.lite_login)

/**
 * 引导页: shown once; the start goes past it afterwards.
 */
class GuideActivity : OtherPage(R.string.page_guide) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Once.markDone("showGuidePages")
    }
}
