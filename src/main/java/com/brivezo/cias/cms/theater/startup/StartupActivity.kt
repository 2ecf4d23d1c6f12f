/*
 * Startup screen that waits until several conditions are all met: the startup animation has ended,
 * both runtime permissions are granted, the boot config has loaded and, in single-cinema mode, the
 * cinema has loaded. Each callback sets its own flag and checks the others, so whichever arrives
 * last calls showNextPage. showNextPage sends a first launch in this app version to the guide
 * pages. Otherwise it goes to a boot image, a cached boot video or the main page, and each route
 * finishes this activity. While the boot config loads, its launch image or video is fetched ahead
 * of time.
 */
package com.brivezo.cias.cms.theater.startup

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.brivezo.cias.cms.theater.R
import com.brivezo.cias.cms.theater.app.BaseActivity
import com.brivezo.cias.cms.theater.app.FunConfig
import com.brivezo.cias.cms.theater.app.GlideApp
import com.brivezo.cias.cms.theater.app.TheaterApp
import com.brivezo.cias.cms.theater.bootloading.video.VideoIntentService
import com.brivezo.cias.cms.theater.common.ActivityRouter
import com.brivezo.cias.cms.theater.common.datamodel.AndroidLaunchImage
import com.brivezo.cias.cms.theater.common.datamodel.BootConfig
import com.brivezo.cias.cms.theater.common.datamodel.Cinema
import com.brivezo.cias.cms.theater.common.util.LocalSaveHelper
import com.brivezo.cias.cms.theater.common.util.NetworkUtil
import com.brivezo.cias.cms.theater.common.util.StorageUtils

import javax.inject.Inject

import jonathanfinerty.once.Once

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * 启动Activity
 */
@RuntimePermissions
class StartupActivity : BaseActivity(), StartUpAnimationHelper.OnAnimationEndListener, StartupContract.View {

    /**
     * Set only by startNextPage. It is one of the flags that gate showNextPage, together with
     * animationEnded, bootConfigLoaded and cinemaLoaded.
     */
    private var permissionGranted: Boolean = false
    private var rationaleDialog: Dialog? = null
    private var animationEnded: Boolean = false
    /**
     * This flag is only checked when FunConfig reports single-cinema mode.
     */
    private var cinemaLoaded: Boolean = false
    /**
     * 是否加载BootConfig完成
     */
    private var bootConfigLoaded: Boolean = false

    @Inject
    lateinit var mPresenter: StartupPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_startup)

        // Injection has to come before mPresenter.start(), because mPresenter is lateinit and is
        // only set here.
        DaggerStartupComponent.builder()
                .appComponent((application as TheaterApp).appComponent)
                .startupModule(StartupModule(this))
                .build().inject(this)

        mPresenter.start()
        val animationHelper = StartUpAnimationHelperImpl(this)
        animationHelper.setOnAnimationEndListener(this)
        animationHelper.startAnimation()
        lifecycle.addObserver(mPresenter)
    }

    override fun showSingleCinemaLoadingError() {
        // The load result can arrive after the activity has begun closing, and showing a dialog
        // then would fail, so this guard skips it.
        if (!isFinishing && !isDestroyed) {
            MaterialDialog.Builder(this)
                    .content("影院数据加载错误，请稍后重试")
                    .cancelable(false)
                    .positiveText(R.string.dialog_button_i_known)
                    .onAny { _, _ -> this@StartupActivity.finish() }
                    .show()
        }
    }

    override fun loadBootConfigFinish(bootConfig: BootConfig?) {
        // The flag is set even when bootConfig is null, so a failed config load does not stall
        // startup.
        bootConfigLoaded = true

        val image = bootConfig?.androidLaunchImage
        if (image != null && !image.file0.isNullOrEmpty()) {
            if (isImageType(image)) {
                // submit() without a target only downloads the image into Glide's disk cache.
                GlideApp.with(this).load(image.file0)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .submit()
            } else if (isVideoType(image)) {
                // The video download is started only when the file is not already stored, which
                // avoids repeat downloads on each launch.
                if (!StorageUtils.isAdVideoExists(this, image.file0)) {
                    val i = Intent(this, VideoIntentService::class.java)
                    i.putExtra("video_url", image.file0)
                    startService(i)
                }
            }
        }

        if (animationEnded && permissionGranted) {
            // In single-cinema mode, moving on also needs the cinema. For example, if the
            // animation has ended and permission is granted but the cinema has not loaded, nothing
            // happens until showSingleCinemaLoadingSuccess.
            if (FunConfig.getInstance().isSingleCinema && cinemaLoaded) {
                showNextPage()
            } else if (!FunConfig.getInstance().isSingleCinema) {
                showNextPage()
            }
        }
    }

    override fun showSingleCinemaLoadingSuccess(cinema: Cinema) {
        // This callback does not check single-cinema mode itself; it only needs the boot config,
        // the animation and the permission flags.
        cinemaLoaded = true
        if (animationEnded && permissionGranted) {
            if (bootConfigLoaded) {
                showNextPage()
            }
        }
    }

    override fun showNextPage() {
        // The guide page shows until "showGuidePages" has been recorded as done in this app
        // version.
        if (!Once.beenDone(Once.THIS_APP_VERSION, "showGuidePages")) {
            Log.d(TAG, "onAnimationEnd: GoToGuidePage")
            gotoGuidePage()
        } else {
            Log.d(TAG, "onAnimationEnd: GoToBootLoading")
            routeBootPage()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The user's answer goes on to the permission dispatcher.
        this.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onAnimationEnd() {
        animationEnded = true
        // If permissions are already granted, startNextPage runs at once; otherwise a rationale
        // dialog or a system prompt comes first.
        startNextPageWithPermissionCheck()
    }

    /**
     * 转到首次启动的引导页
     */
    private fun gotoGuidePage() {
        ActivityRouter.gotoGuidePage(this)
        finish()
    }

    /**
     * 路由到开机页
     */
    private fun routeBootPage() {
        // Routing reads the boot config saved locally, not the bootConfig object passed to
        // loadBootConfigFinish.
        val bootConfig = LocalSaveHelper.getBootConfig()
        if (bootConfig?.androidLaunchImage != null) {
            val image = bootConfig.androidLaunchImage
            if (isImageType(image) && hasLaunchSource(image)) {
                ActivityRouter.gotoBootImage(this)
                finish()
                return
            }
            if (isVideoType(image) && isVideoCached(image)) {
                ActivityRouter.gotoBootVideo(this, image.file0)
                finish()
                return
            }
            // On a usable network, an uncached video is downloaded while startup still falls
            // through to the main page.
            if (isVideoType(image) && isNetworkReady) {
                val i = Intent(this, VideoIntentService::class.java)
                i.putExtra("video_url", image.file0)
                startService(i)
            }
        }
        gotoMainPage()
    }

    private val isNetworkReady: Boolean
        get() {
            val app = application
            // A connection counts as ready only if it is up and not a 2G mobile link.
            return NetworkUtil.isConnected(app) && !NetworkUtil.isMobile2GConnected(app)
        }

    private fun isImageType(image: AndroidLaunchImage): Boolean {
        // Type 1 means image and type 2 means video; any other value takes neither branch in
        // routeBootPage, which leads to the main page.
        return image.type == 1
    }

    private fun isVideoType(image: AndroidLaunchImage): Boolean {
        return image.type == 2
    }

    /**
     * 是否存在launcher数据源(尤其是广告图片)
     */
    private fun hasLaunchSource(image: AndroidLaunchImage): Boolean {
        val urls = image.file0
        // Returns true when file0 is non-empty. For example, with file0 null it depends on the
        // network: true on Wi-Fi, false on 2G.
        return if (urls != null && urls.length > 0) true else isNetworkReady
    }

    /**
     * 是否有广告视频缓存
     *
     * @param image 广告
     * @return 是否有缓存
     */
    private fun isVideoCached(image: AndroidLaunchImage): Boolean {
        // A null or empty file name counts as not cached, so the storage lookup is skipped.
        if (image.file0.isNullOrEmpty()) return false
        return StorageUtils.isAdVideoExists(this, image.file0)
    }

    /**
     * 转到主页面
     */
    private fun gotoMainPage() {
        ActivityRouter.gotoMain(this)
        finish()
    }

    /**
     * Called through the dispatcher once both permissions are held. It then does the same
     * all-flags check as the other callbacks.
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun startNextPage() {
        permissionGranted = true
        if (bootConfigLoaded && animationEnded) {
            if (FunConfig.getInstance().isSingleCinema && cinemaLoaded) {
                showNextPage()
            } else if (!FunConfig.getInstance().isSingleCinema) {
                showNextPage()
            }
        }
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showRationaleDialog(request: PermissionRequest) {
        // The dialog is built once and shown again on later calls; its positive button asks for
        // the permissions again.
        if (rationaleDialog == null) {
            rationaleDialog = MaterialDialog.Builder(this)
                    .content("为了能正常使用App需要设备信息权限(电话)，存储权限")
                    .positiveText("下一步")
                    .onPositive { _, _ -> request.proceed() }
                    .build()
        }
        rationaleDialog!!.show()
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun denied() {
        // If the permissions are refused, the app leaves startup with no further screen.
        finish()
    }

    companion object {
        private val TAG: String = "StartupActivity"
    }
}
