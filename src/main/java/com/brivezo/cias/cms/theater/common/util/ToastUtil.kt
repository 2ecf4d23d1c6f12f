/*
 * Shows short toasts from a string or a string resource; each call makes a new Toast, so rapid
 * calls queue up.
 */
package com.brivezo.cias.cms.theater.common.util

import android.content.Context
import android.support.annotation.StringRes
import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun showShort(context: Context, text: String?) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showShort(context: Context, @StringRes textId: Int) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show()
    }
}
