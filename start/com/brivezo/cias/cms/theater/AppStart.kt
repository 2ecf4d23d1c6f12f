package com.brivezo.cias.cms.theater

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.brivezo.cias.cms.theater.startup.StartUpAnimationHelperImpl
import com.brivezo.cias.cms.theater.startup.StartupActivity
import com.brivezo.cias.server.TheaterServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * The app's start (README), not a test: the API server's replacement where the app's setting
 * points, then the app launched twice as Android launches it, the permission dialog answered
 * "allow". It prints each page that opens, and draws the last one to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = startServer()
        try {
            server.launchType = 1
            server.launchFile = server.serveFile("launch.png", ByteArray(0))
            println("== 第一次启动")
            launchApp()
            println("== 再次启动")
            val page = launchApp()!!
            val root = page.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/start-screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen: " + png.absolutePath)
        } finally {
            server.stop()
        }
    }
}

/** Starts the API server's replacement on the port of the app's setting. */
fun startServer(): TheaterServer =
        TheaterServer(URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).port).start()

/** Runs the main looper, while the network's threads answer, until [get] gives a value or 10 s pass. */
fun <T> waitFor(get: () -> T?): T? {
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        get()?.let { return it }
        Thread.sleep(10)
    }
    return get()
}

/** Lets the main looper's clock run on by [millis]. */
fun runFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Opens the page that [activity] started, as Android does, and prints its name. */
fun openNext(activity: Activity): Activity? {
    // The system's permission dialog is started too: it is no page of the app.
    val intent = waitFor { shadowOf(activity).nextStartedActivity?.takeIf { it.component != null } } ?: return null
    @Suppress("UNCHECKED_CAST")
    val page = Class.forName(intent.component!!.className) as Class<Activity>
    println("打开: " + page.simpleName)
    return Robolectric.buildActivity(page, intent).setup().get()
}

/** The user answers the permission dialog that [activity] shows. */
fun answerPermissions(activity: Activity, allow: Boolean) {
    val request = waitFor { shadowOf(activity).lastRequestedPermission }!!
    val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
}

/** Launches the app from the launcher, lets the start animation run, allows the permissions, and opens the next page. */
fun launchApp(): Activity? {
    val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    val startup = Robolectric.buildActivity(StartupActivity::class.java, intent).setup().get()
    println("打开: " + StartupActivity::class.java.simpleName)
    runFor(StartUpAnimationHelperImpl.DURATION)
    // Asked only while the permissions are not held yet.
    if (shadowOf(startup).lastRequestedPermission != null) answerPermissions(startup, true)
    return openNext(startup)
}
