/*
 * Carries an unbound WeChat user's openid and optional nickname between pages as a Parcelable,
 * written and read in the same field order.
 */
package com.brivezo.cias.cms.theater.common.datamodel

import android.os.Parcel
import android.os.Parcelable

/**
 * 未绑定账号的微信用户: what the server returns for it, and takes back to bind it.
 */
class WXLoginData(val openid: String, val nickname: String?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(openid)
        dest.writeString(nickname)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WXLoginData> {
            // openid is read with !!, so a parcel holding a null openid throws here.
            override fun createFromParcel(source: Parcel) = WXLoginData(source.readString()!!, source.readString())
            override fun newArray(size: Int) = arrayOfNulls<WXLoginData>(size)
        }
    }
}
