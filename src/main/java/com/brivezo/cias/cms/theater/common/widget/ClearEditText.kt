/*
 * An AppCompatEditText that shows a clear icon at its right end while it has focus and holds text,
 * and empties the text when that icon area is tapped. It listens to its own focus and text
 * changes, and both decide whether the icon is visible. The icon is shown or hidden by swapping
 * the right compound drawable between the cached icon and null. Key listening and the input
 * connection both pass through an EmojiEditTextHelper, and a shake animation is available.
 */
package com.brivezo.cias.cms.theater.common.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.text.emoji.widget.EmojiEditTextHelper
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import com.brivezo.cias.cms.theater.R

/**
 * 带清除按钮的EditText
 */
class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyle: Int = android.R.attr.editTextStyle) : AppCompatEditText(context, attrs, defStyle), TextWatcher, View.OnFocusChangeListener {

    private val emojiEditTextHelper by lazy { EmojiEditTextHelper(this) }
    private var clearIconDrawable: Drawable? = null
    /**
     * A copy of the focus state that onTextChanged reads, so typing without focus never shows the
     * icon.
     */
    private var hasFocus: Boolean = false


    init {
        initClearIcon()
    }

    private fun initClearIcon() {
        super.setKeyListener(emojiEditTextHelper.getKeyListener(keyListener))
        // A right drawable set in XML takes priority over the default resource. Bounds must be set
        // because setCompoundDrawables uses each drawable's existing bounds as they are.
        clearIconDrawable = compoundDrawables[2]
        if (clearIconDrawable == null) {
            clearIconDrawable = resources.getDrawable(R.drawable.edittext_clear)
        }
        clearIconDrawable!!.setBounds(0, 0, clearIconDrawable!!.intrinsicWidth, clearIconDrawable!!.intrinsicHeight)

        // The icon starts hidden, since the field has no focus yet.
        setClearIconVisible(false)
        onFocusChangeListener = this
        addTextChangedListener(this)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // The hit area runs from the left edge of the right drawable to the right padding. For
            // example, with width 300, totalPaddingRight 60 and paddingRight 10, x must lie
            // between 240 and 290. While the icon is hidden, compoundDrawables[2] is null, so taps
            // there do nothing.
            if (compoundDrawables[2] != null && event.x > width - totalPaddingRight && event.x < width - paddingRight) {
                this.setText("")
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        this.hasFocus = hasFocus
        if (hasFocus) {
            setClearIconVisible(text.isNotEmpty())
        } else {
            setClearIconVisible(false)
        }
    }

    protected fun setClearIconVisible(visible: Boolean) {
        val right = if (visible) clearIconDrawable else null
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right,
                compoundDrawables[3])
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (hasFocus) {
            setClearIconVisible(s.isNotEmpty())
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun afterTextChanged(s: Editable) {

    }

    fun setShakeAnimation() {
        /*
         * 设置抖动动画，counts设置为1的时候，是动画执行一次，设置为5的话，动画执行五次停下
         */
        this.animation = shakeAnimation(5)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        val ic = super.onCreateInputConnection(outAttrs)
        return emojiEditTextHelper.onCreateInputConnection(ic, outAttrs)
    }

    override fun setOnKeyListener(l: View.OnKeyListener?) {
        super.setOnKeyListener(l)
        // The current key listener is wrapped again with the emoji helper every time an
        // OnKeyListener is set.
        super.setKeyListener(emojiEditTextHelper.getKeyListener(keyListener))
    }

    companion object {
        /**
         * 晃动动画
         */
        fun shakeAnimation(counts: Int): Animation {
            // Moves up to 10 px to either side. CycleInterpolator repeats the sine wave counts
            // times within 1000 ms, so 5 gives five swings in one second.
            val translateAnimation = TranslateAnimation(0f, 10f, 0f, 0f)
            translateAnimation.interpolator = CycleInterpolator(counts.toFloat())
            translateAnimation.duration = 1000
            return translateAnimation
        }
    }

}
