/*
 * Starts a third-party sign-in through login(), which takes no arguments and returns nothing.
 */
package com.brivezo.cias.cms.theater.common.thirdLogin

/**
 * 第三方登录
 */
interface ILogin {
    fun login()
}
