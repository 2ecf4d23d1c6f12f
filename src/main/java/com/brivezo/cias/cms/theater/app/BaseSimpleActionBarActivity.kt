/*
 * Wraps every screen's layout in a shared title-bar layout, and displayTitle writes into that
 * bar's title view.
 */
package com.brivezo.cias.cms.theater.app

import android.support.annotation.StringRes
import android.view.ViewGroup
import android.widget.TextView
import com.brivezo.cias.cms.theater.R

/**
 * 带简单标题栏的页面: the title and a text button (R.id.text_button) above the screen's layout.
 */
abstract class BaseSimpleActionBarActivity : BaseActivity() {

    override fun setContentView(layoutResID: Int) {
        super.setContentView(R.layout.layout_simple_action_bar)
        // Attaching into layout_content keeps the screen's views findable by id, and displayTitle
        // needs this to have run first.
        layoutInflater.inflate(layoutResID, findViewById<ViewGroup>(R.id.layout_content), true)
    }

    fun displayTitle(@StringRes titleId: Int) {
        findViewById<TextView>(R.id.text_title).setText(titleId)
    }
}
