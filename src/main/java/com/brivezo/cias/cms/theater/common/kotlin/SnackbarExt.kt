/*
 * Snackbar styling helpers that return the same Snackbar so calls can chain; textColor finds the
 * message TextView by the design library's snackbar_text id.
 */
package com.brivezo.cias.cms.theater.common.kotlin

import android.support.annotation.ColorInt
import android.support.design.widget.Snackbar
import android.widget.TextView

fun Snackbar.background(@ColorInt color: Int): Snackbar {
    view.setBackgroundColor(color)
    return this
}

fun Snackbar.textColor(@ColorInt color: Int): Snackbar {
    view.findViewById<TextView>(android.support.design.R.id.snackbar_text).setTextColor(color)
    return this
}
