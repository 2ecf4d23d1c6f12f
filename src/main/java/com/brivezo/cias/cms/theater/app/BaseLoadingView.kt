package com.brivezo.cias.cms.theater.app

/**
 * A view that shows a request in progress, and its failure.
 */
interface BaseLoadingView {
    fun showLoadingView()
    fun hideLoadingView()
    fun showLoadingError(code: Int, error: String?)
}
