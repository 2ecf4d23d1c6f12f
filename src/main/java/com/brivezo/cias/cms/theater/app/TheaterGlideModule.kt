package com.brivezo.cias.cms.theater.app

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Glide's compiler makes GlideApp in this package from this module.
 */
@GlideModule
class TheaterGlideModule : AppGlideModule()
