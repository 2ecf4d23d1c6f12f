/*
 * Gives every TextWatcher callback an empty default body, so an implementation overrides only the
 * one it needs, such as afterTextChanged.
 */
package com.brivezo.cias.cms.theater.common.kotlin

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher that overrides only what it needs.
 */
interface SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
