package com.brivezo.cias.cms.theater.common

import javax.inject.Scope

/**
 * Bindings that live as long as one screen's component.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScoped
