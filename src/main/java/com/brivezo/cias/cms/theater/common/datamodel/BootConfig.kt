package com.brivezo.cias.cms.theater.common.datamodel

/**
 * 开机配置
 */
class BootConfig(val androidLaunchImage: AndroidLaunchImage?)

/**
 * 开机广告: type 1 an image, 2 a video; file0 its URL.
 */
class AndroidLaunchImage(val type: Int, val file0: String?)

class Cinema(val id: String, val name: String)
