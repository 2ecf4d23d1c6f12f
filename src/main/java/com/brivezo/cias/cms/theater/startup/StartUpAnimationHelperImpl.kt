/*
 * The listener is read only when the 1500 ms animation ends, so a listener set after
 * startAnimation still gets called, and with none set nothing happens.
 */
package com.brivezo.cias.cms.theater.startup

import android.app.Activity
import android.view.View
import com.brivezo.cias.cms.theater.R

/**
 * Fades the logo of activity_startup in.
 */
class StartUpAnimationHelperImpl(private val activity: Activity) : StartUpAnimationHelper {

    private var listener: StartUpAnimationHelper.OnAnimationEndListener? = null

    override fun setOnAnimationEndListener(listener: StartUpAnimationHelper.OnAnimationEndListener) {
        this.listener = listener
    }

    override fun startAnimation() {
        // Needs activity_startup to be the content view already, or findViewById finds no logo.
        activity.findViewById<View>(R.id.text_startup_logo).animate()
                .alpha(1f)
                .setDuration(DURATION)
                .withEndAction { listener?.onAnimationEnd() }
    }

    companion object {
        const val DURATION = 1500L
    }
}
