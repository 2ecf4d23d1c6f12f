package com.brivezo.cias.cms.theater

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.brivezo.cias.cms.theater.app.TheaterApp
import com.brivezo.cias.cms.theater.common.util.LocalSaveHelper
import com.brivezo.cias.server.TheaterServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The app with the API server's replacement where its setting points. */
abstract class AppTest {
    lateinit var server: TheaterServer
    val app get() = RuntimeEnvironment.getApplication() as TheaterApp
    val api get() = app.appComponent.apiService()

    @Before
    fun startApiServer() {
        server = startServer()
    }

    @After
    fun stopApiServer() = server.stop()

    inline fun <reified T : Activity> open(intent: Intent = Intent()): T = Robolectric.buildActivity(T::class.java, intent).setup().get()

    fun toast(): String? = waitFor { ShadowToast.getTextOfLatestToast() }

    fun snackbar(activity: Activity): String? =
            waitFor { activity.findViewById<TextView>(android.support.design.R.id.snackbar_text)?.text?.toString() }

    fun backgroundColor(view: View) = (view.background as ColorDrawable).color

    fun color(id: Int) = app.resources.getColor(id, null)

    /** The server sends a code of [type] to [mobile], as the step before the code page asks it. */
    fun sendCode(mobile: String, type: Int): String {
        api.sendVerificationCode(mobile, type).execute()
        return server.lastCode(mobile)!!
    }

    fun wrongCode(code: String) = if (code == "000000") "111111" else "000000"

    /** A user logged in by SMS code, as the lite login does. */
    fun logIn(mobile: String) =
            LocalSaveHelper.saveToken(api.liteLogin(mobile, sendCode(mobile, 16)).execute().body()!!.data!!.token)
}
