/*
 * Holds the startup activity through a weak reference, so a waiting rationale dialog does not keep
 * a destroyed activity alive. proceed() asks for the permissions again with the same request code,
 * and cancel() leads to denied().
 */
package com.brivezo.cias.cms.theater.startup

import android.support.v4.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

/**
 * PermissionRequest for StartupActivity.startNextPage.
 *
 * @see StartupActivityPermissionsDispatcher
 */
internal class StartupActivityStartNextPagePermissionRequest(target: StartupActivity) : PermissionRequest {
    private val activityRef: WeakReference<StartupActivity> = WeakReference(target)

    override fun proceed() {
        // If the activity has already been collected, the call does nothing.
        val target = activityRef.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_START_NEXT_PAGE, REQUEST_START_NEXT_PAGE)
    }

    override fun cancel() {
        val target = activityRef.get() ?: return
        target.denied()
    }
}
