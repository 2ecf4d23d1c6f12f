/*
 * Runs a start animation and reports its end to one listener.
 */
package com.brivezo.cias.cms.theater.startup

/**
 * 启动动画
 */
interface StartUpAnimationHelper {
    fun setOnAnimationEndListener(listener: OnAnimationEndListener)
    fun startAnimation()

    interface OnAnimationEndListener {
        fun onAnimationEnd()
    }
}
