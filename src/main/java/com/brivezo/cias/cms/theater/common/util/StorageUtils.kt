package com.brivezo.cias.cms.theater.common.util

import android.content.Context
import java.io.File

object StorageUtils {
    /**
     * Where the launch video from this URL is kept.
     */
    @JvmStatic
    fun getAdVideoFile(context: Context, url: String): File =
            File(context.filesDir, "ad_video/" + Integer.toHexString(url.hashCode()) + ".mp4")

    @JvmStatic
    fun isAdVideoExists(context: Context, url: String): Boolean = getAdVideoFile(context, url).exists()
}
