package com.brivezo.cias.cms.theater.app

import android.support.v7.app.AppCompatActivity

/**
 * 所有页面的基类
 */
open class BaseActivity : AppCompatActivity()
