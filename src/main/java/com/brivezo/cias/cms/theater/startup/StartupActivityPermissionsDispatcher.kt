package com.brivezo.cias.cms.theater.startup

import android.support.v4.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * Request code for permission requests.
 */
internal val REQUEST_START_NEXT_PAGE: Int = 4

/**
 * 权限请求的权限
 */
internal val PERMISSION_START_NEXT_PAGE = arrayOf(
        "android.permission.READ_PHONE_STATE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
)



/**
 * Calls [StartupActivity.startNextPage] once the needed permissions are granted.
 */
internal fun StartupActivity.startNextPageWithPermissionCheck() {
    // If both permissions are already held, it proceeds at once without prompting.
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_START_NEXT_PAGE)) {
        startNextPage()
    } else {
        // When a rationale is due, the system prompt is deferred until the user taps through the
        // dialog, which calls proceed.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_START_NEXT_PAGE)) {
            showRationaleDialog(StartupActivityStartNextPagePermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_START_NEXT_PAGE, REQUEST_START_NEXT_PAGE)
        }
    }
}

/**
 * Handles the result of the permission request.
 *
 * @param requestCode the requestCode received
 * @param grantResults the granted results
 */
internal fun StartupActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_START_NEXT_PAGE -> {
            // All grant results must be granted. A single refusal routes to denied, which finishes
            // the activity.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startNextPage()
            } else {
                denied()
            }
            // Results for any other request code are ignored.
            return
        }
    }
}
