/*
 * Shares one progress dialog between requests through a counter. The activity of the first incShow
 * creates it, and it closes when decShow brings the count back to zero.
 */
package com.brivezo.cias.cms.theater.common.dialog

import android.app.Activity
import android.app.ProgressDialog
import com.brivezo.cias.cms.theater.R

/**
 * 请求中对话框: one dialog, shown while at least one request is running.
 */
object DefaultRequesterDialog {
    private var count = 0
    private var dialog: ProgressDialog? = null

    @JvmStatic
    fun incShow(activity: Activity) {
        count++
        if (dialog == null) {
            dialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading), true, false)
        }
    }

    @JvmStatic
    fun decShow() {
        // Two incShow calls and then two decShow calls give counts 2, 1, 0; any further decShow
        // calls keep it at 0.
        if (count > 0) count--
        if (count == 0) {
            dialog?.dismiss()
            dialog = null
        }
    }
}
