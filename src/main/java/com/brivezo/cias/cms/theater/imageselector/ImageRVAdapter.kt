/*
 * Backs a RecyclerView grid of square image thumbnails headed by a camera tile. Position 0 is
 * always the camera item, reported as view type CAMERA, and each later position p shows the path
 * at index p - 1 of the list given to setImagePathList, so getItemCount adds one to the list size.
 * onCreateViewHolder picks a holder by view type, onBindViewHolder dispatches by holder class, and
 * taps go to the lambdas registered through the two setters.
 */
package com.brivezo.cias.cms.theater.imageselector

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.brivezo.cias.cms.theater.R
import com.brivezo.cias.cms.theater.app.GlideApp
import timber.log.Timber
import java.io.File

class ImageRVAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    companion object {
        const val CAMERA = 1
    }

    private var imagePathList: List<String>? = null

    private var onClickImageListener: ((String) -> Unit)? = null

    private var onClickCameraListener: (() -> Unit)? = null

    // 条目的边长，按屏幕宽度计算
    private val itemWidth: Int by lazy { Resources.getSystem().displayMetrics.widthPixels / 3 }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            CAMERA -> {
                createCameraViewHolder(parent)
            }
            else -> {
                createImageViewHolder(parent)
            }
        }
    }

    private fun createImageViewHolder(group: ViewGroup): ImageViewHolder {
        val imageView = ImageView(group.context)
        imageView.layoutParams = ViewGroup.LayoutParams(itemWidth, itemWidth)
        imageView.setImageResource(R.drawable.ic_film_photo_default)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return ImageViewHolder(imageView)
    }

    private fun createCameraViewHolder(group: ViewGroup): CameraViewHolder {
        val imageView = ImageView(group.context)
        imageView.layoutParams = ViewGroup.LayoutParams(itemWidth, itemWidth)
        imageView.setImageResource(R.drawable.ic_camera_alt_white_48dp)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.setBackgroundResource(R.color.app_black)
        return CameraViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        when (holder) {
            is ImageViewHolder -> {
                bindImageViewHolder(holder, position)
            }
            is CameraViewHolder -> {
                bindCameraViewHolder(holder, position)
            }
        }
    }

    private fun bindImageViewHolder(holder: ImageViewHolder, position: Int) {
        // Subtracting one skips the camera tile at position 0, so position 1 shows the first path.
        val imagePath = imagePathList?.get(position - 1)
        val itemView: View = holder.itemView
        if (itemView is ImageView) {
            val option = BitmapFactory.Options()
            // With inJustDecodeBounds set, decodeFile reads only the size into outWidth and
            // outHeight and allocates no pixels.
            option.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imagePath, option)
            // Compares the image's pixel count with the tile area: a 1000x800 photo on 360px tiles
            // gives 800000 / 129600 ≈ 6.2, so it takes the downscaled load.
            val displayRatio = (option.outHeight * option.outWidth).toDouble() / Math.pow(itemWidth.toDouble(), 2.0)
            Timber.d("displayRatio %f", displayRatio)
            //当原始图片像素数达到展示区域的两倍以上时，按条目尺寸缩小加载
            if (displayRatio >= 2) {
                GlideApp.with(itemView).load(Uri.fromFile(File(imagePath))).override(itemWidth).into(itemView)
            } else {
                GlideApp.with(itemView).load(Uri.fromFile(File(imagePath))).into(itemView)
            }
        }

        // The listener is set on every bind, so a recycled view reports the path of its current
        // position.
        holder.itemView.setOnClickListener {
            if (imagePath != null) {
                onClickImageListener?.invoke(imagePath)
            }
        }
    }

    private fun bindCameraViewHolder(holder: CameraViewHolder, i: Int) {
        holder.itemView.setOnClickListener {
            onClickCameraListener?.invoke()
        }
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CameraViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Replaces any earlier listener; it receives the tapped item's path.
     */
    fun setImageClickedListener(listener: (String) -> Unit) {
        onClickImageListener = listener
    }

    fun setCameraClickedListener(listener: () -> Unit) {
        onClickCameraListener = listener
    }

    override fun getItemCount(): Int {
        val normalImageCount = imagePathList?.size ?: 0
        // The extra item is the camera tile, so an empty or unset list still shows one item.
        return normalImageCount + 1
    }

    fun setImagePathList(imagePathList: List<String>) {
        this.imagePathList = imagePathList
        // notifyDataSetChanged rebinds every item, since no per-item difference is computed.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            // Every other position uses the default type 0, which onCreateViewHolder turns into an
            // image holder.
            CAMERA
        } else super.getItemViewType(position)
    }
}
