package com.brivezo.cias.cms.theater.app

import android.content.Context
import com.brivezo.cias.cms.theater.R

/**
 * 功能配置: the switches of this build, from the settings in res/values/settings.xml.
 */
class FunConfig(context: Context) {
    var isSingleCinema: Boolean = context.resources.getBoolean(R.bool.single_cinema)

    companion object {
        @JvmStatic
        fun getInstance(): FunConfig = TheaterApp.getInstance().funConfig
    }
}
