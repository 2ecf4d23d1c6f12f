package com.brivezo.cias.cms.theater.startup

import com.brivezo.cias.cms.theater.common.datamodel.BootConfig
import com.brivezo.cias.cms.theater.common.datamodel.Cinema

interface StartupContract {
    interface View {
        fun showSingleCinemaLoadingError()
        /**
         * The boot config that the server gave, or null when it could not be loaded.
         */
        fun loadBootConfigFinish(bootConfig: BootConfig?)
        fun showSingleCinemaLoadingSuccess(cinema: Cinema)
        fun showNextPage()
    }

    interface Presenter {
        fun start()
    }
}
