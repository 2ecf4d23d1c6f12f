package com.brivezo.cias.cms.theater.bootloading.video

import android.app.IntentService
import android.content.Intent
import com.brivezo.cias.cms.theater.common.util.StorageUtils
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.net.URL

/**
 * 下载开机视频 (extra video_url) to where StorageUtils looks for it, for a later start.
 */
class VideoIntentService : IntentService("VideoIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        val url = intent?.getStringExtra("video_url") ?: return
        val target = StorageUtils.getAdVideoFile(this, url)
        // Written aside first, so that a broken download never counts as a stored video.
        val part = File(target.path + ".part")
        try {
            target.parentFile?.mkdirs()
            URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
            part.renameTo(target)
        } catch (e: IOException) {
            Timber.w(e, "video download failed: %s", url)
            part.delete()
        }
    }
}
