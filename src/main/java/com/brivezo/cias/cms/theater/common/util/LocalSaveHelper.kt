/*
 * Stores the boot config as Gson JSON and the session token as a string in the private preferences
 * file local_save, looked up through TheaterApp on each call.
 */
package com.brivezo.cias.cms.theater.common.util

import android.content.Context
import com.brivezo.cias.cms.theater.app.TheaterApp
import com.brivezo.cias.cms.theater.common.datamodel.BootConfig
import com.google.gson.Gson

/**
 * 本地保存: the boot config of the last start, and the logged-in user's session token.
 */
object LocalSaveHelper {
    private const val KEY_BOOT_CONFIG = "boot_config"
    private const val KEY_TOKEN = "token"

    private fun preferences() = TheaterApp.getInstance().getSharedPreferences("local_save", Context.MODE_PRIVATE)

    @JvmStatic
    fun saveBootConfig(bootConfig: BootConfig?) {
        // A null config is written as Gson's JSON null, which getBootConfig reads back as null.
        preferences().edit().putString(KEY_BOOT_CONFIG, Gson().toJson(bootConfig)).apply()
    }

    @JvmStatic
    fun getBootConfig(): BootConfig? =
            preferences().getString(KEY_BOOT_CONFIG, null)?.let { Gson().fromJson(it, BootConfig::class.java) }

    @JvmStatic
    fun saveToken(token: String?) {
        // Putting null removes the key, so getToken then returns null and the API interceptor
        // stops adding the token header.
        preferences().edit().putString(KEY_TOKEN, token).apply()
    }

    @JvmStatic
    fun getToken(): String? = preferences().getString(KEY_TOKEN, null)
}
