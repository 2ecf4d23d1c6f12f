package com.brivezo.cias.cms.theater.common.util

object TextUtil {
    /**
     * Mobile numbers are shown with spaces (138 0013 8000).
     */
    object PhoneNumberFormater {
        @JvmStatic
        fun deformat(text: String): String = text.replace(" ", "")
    }
}
