/*
 * Tests where the start leads. The guide shows on the first start and main after it. A boot image
 * or a downloaded boot video shows when the server asks for one. The app still starts when no
 * server answers. Single-cinema mode without a cinema name shows an error dialog. Refused
 * permissions end the start with nothing opened.
 */
package com.brivezo.cias.cms.theater

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.brivezo.cias.cms.theater.bootloading.video.VideoIntentService
import com.brivezo.cias.cms.theater.common.ActivityRouter
import com.brivezo.cias.cms.theater.common.util.StorageUtils
import com.brivezo.cias.cms.theater.pages.BootImageActivity
import com.brivezo.cias.cms.theater.pages.BootVideoActivity
import com.brivezo.cias.cms.theater.pages.GuideActivity
import com.brivezo.cias.cms.theater.pages.MainActivity
import com.brivezo.cias.cms.theater.startup.StartUpAnimationHelperImpl
import com.brivezo.cias.cms.theater.startup.StartupActivity
import jonathanfinerty.once.Once
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartupTest : AppTest() {

    @Test
    fun firstStartOpensGuideThenMain() {
        assertEquals(GuideActivity::class.java, launchApp()!!.javaClass)
        assertEquals(MainActivity::class.java, launchApp()!!.javaClass)
    }

    @Test
    fun launchImageOpensBootImagePage() {
        // Marking the guide as done skips it, so the launch setting decides which page opens.
        Once.markDone("showGuidePages")
        // Launch type 1 with a served file must lead to the boot image page.
        server.launchType = 1
        server.launchFile = server.serveFile("launch.png", ByteArray(1))
        assertEquals(BootImageActivity::class.java, launchApp()!!.javaClass)
    }

    @Test
    fun launchVideoIsDownloadedThenShown() {
        Once.markDone("showGuidePages")
        server.launchType = 2
        val url = server.serveFile("launch.mp4", byteArrayOf(1, 2, 3))
        server.launchFile = url
        // The first start with a video still goes to main, because the video is not on disk yet;
        // it only queues the download.
        assertEquals(MainActivity::class.java, launchApp()!!.javaClass)
        val download = shadowOf(app).nextStartedService
        assertEquals(url, download.getStringExtra("video_url"))
        // The download service is run by hand with the intent the app started, and the stored file
        // must then hold the three bytes that were served.
        Robolectric.buildIntentService(VideoIntentService::class.java, download).create().startCommand(0, 1)
        waitFor { StorageUtils.isAdVideoExists(app, url).takeIf { it } }
        assertEquals(3L, StorageUtils.getAdVideoFile(app, url).length())

        // With the file stored, the next start shows the boot video and passes the same URL as its
        // path extra.
        val page = launchApp()!!
        assertEquals(BootVideoActivity::class.java, page.javaClass)
        assertEquals(url, page.intent.getStringExtra(ActivityRouter.EXTRA_VIDEO_PATH))
    }

    @Test
    fun unreachableServerStillStarts() {
        // With the server stopped, startup must still reach the guide.
        server.stop()
        assertEquals(GuideActivity::class.java, launchApp()!!.javaClass)
    }

    @Test
    fun singleCinemaMode() {
        app.funConfig.isSingleCinema = true
        server.cinemaName = "影城"
        assertEquals(GuideActivity::class.java, launchApp()!!.javaClass)

        // Without a cinema name the start shows an error dialog, and its positive button finishes
        // the start screen.
        server.cinemaName = null
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }!!
        assertEquals("影院数据加载错误，请稍后重试", dialog.contentView!!.text.toString())
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(startup.isFinishing)
    }

    @Test
    fun deniedPermissionsEndTheStart() {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        // The animation's full duration passes before the permissions are refused.
        runFor(StartUpAnimationHelperImpl.DURATION)
        answerPermissions(startup, false)
        assertTrue(startup.isFinishing)
        // Nothing is started after that: the next started activity has no component.
        assertNull(shadowOf(startup).nextStartedActivity.component)
    }
}
