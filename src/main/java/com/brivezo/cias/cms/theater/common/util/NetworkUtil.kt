/*
 * Answers connectivity questions by finding the NetworkInfo for a legacy transport type, Wi-Fi or
 * mobile, and reading its connected flag or its subtype. Every public check goes through
 * getNetworkInfoByType, which uses the per-network API on SDK 21 and later and the type-indexed
 * lookup on older versions. A transport with no matching network counts as not connected.
 */
package com.brivezo.cias.cms.theater.common.util

import android.content.Context
import android.content.Context.CONNECTIVITY_SERVICE
import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import android.net.Network
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager

/**
 * 工具类 - 判断网络连接方式
 */
class NetworkUtil {

    companion object {

        /**
         * WIFI 网络状态
         */
        @JvmStatic
        fun isWIFIConnected(context: Context): Boolean {
            val networkInfo = getNetworkInfoByType(context, TYPE_WIFI)
            return networkInfo?.isConnected ?: false
        }

        /**
         * 移动网络状态
         */
        @JvmStatic
        fun isMobileConnected(context: Context): Boolean {
            val networkInfo = getNetworkInfoByType(context, TYPE_MOBILE)
            return networkInfo?.isConnected ?: false
        }

        /**
         * 有网络
         */
        @JvmStatic
        fun isConnected(context: Context): Boolean {
            // True if either transport is connected; other transports such as Ethernet do not
            // count here.
            return isMobileConnected(context) || isWIFIConnected(context)
        }

        /**
         * is 2g
         */
        @JvmStatic
        fun isMobile2GConnected(context: Context): Boolean {
            // The connected check gates the subtype lookup. For example, an EDGE subtype returns
            // true and an LTE subtype returns false.
            if (isMobileConnected(context)) {
                val networkInfo = getNetworkInfoByType(context, TYPE_MOBILE)
                return when (networkInfo?.subtype) {
                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_CDMA,
                        TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_1xRTT,
                        TelephonyManager.NETWORK_TYPE_GSM, TelephonyManager.NETWORK_TYPE_IDEN -> true
                    else -> false
                }
            }
            return false
        }

        private fun getNetworkInfoByType(context: Context, type: Int): NetworkInfo? {
            val connectivityManager = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo: NetworkInfo?
            if (Build.VERSION.SDK_INT >= 21) {
                // The loop takes the first network whose info type matches, so with two networks
                // of the same type only the first is considered.
                val networks: Array<Network> = connectivityManager.allNetworks
                var network: Network? = null
                for (cur: Network in networks) {
                    val netInfo = connectivityManager.getNetworkInfo(cur)
                    if (netInfo?.type == type) {
                        network = cur
                        break
                    }
                }
                // Null when nothing matched, for example while Wi-Fi is off, which the callers
                // read as not connected.
                networkInfo = if (network != null)
                    connectivityManager.getNetworkInfo(network)
                else
                    null
            } else {
                networkInfo = connectivityManager.getNetworkInfo(type)
            }
            return networkInfo
        }
    }
}
