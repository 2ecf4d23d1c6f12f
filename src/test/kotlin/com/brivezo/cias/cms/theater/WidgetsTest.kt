/*
 * Tests shared widgets and helpers on a plain main screen with no server. It covers the clear
 * button and input handling of ClearEditText, which inputs EmojiFilter drops, the camera tile and
 * image sizing of the picker grid, and how NetworkUtil reads the connection type.
 */
package com.brivezo.cias.cms.theater

import android.content.res.Resources
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.telephony.TelephonyManager
import android.text.SpannedString
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.brivezo.cias.cms.theater.common.util.NetworkUtil
import com.brivezo.cias.cms.theater.common.widget.ClearEditText
import com.brivezo.cias.cms.theater.common.widget.filter.EmojiFilter
import com.brivezo.cias.cms.theater.imageselector.ImageRVAdapter
import com.brivezo.cias.cms.theater.pages.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    /**
     * This class doesn't extend AppTest, so the application is fetched directly.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Built on first use, so a test that never touches a view never starts it.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    @Test
    fun clearEditText() {
        val edit = ClearEditText(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(edit)
        // Idling the main looper lets layout run, so width and padding are real before the touch
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        edit.setText("abc")
        // Without focus the right-hand clear icon stays off even with text; focus shows it, and
        // emptying the text hides it.
        assertNull(edit.compoundDrawables[2])
        edit.requestFocus()
        assertNotNull(edit.compoundDrawables[2])
        edit.setText("")
        assertNull(edit.compoundDrawables[2])

        edit.setText("abc")
        // One pixel inside the right padding lands on the icon, while a touch at x = 1 lands on
        // the text and must not clear it.
        val iconX = (edit.width - edit.paddingRight - 1).toFloat()
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals("abc", edit.text.toString())
        edit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, iconX, 1f, 0))
        assertEquals("", edit.text.toString())

        edit.setShakeAnimation()
        assertEquals(1000L, edit.animation.duration)
        // Text committed through the input connection must reach the field, and key events must
        // still reach a listener set on it.
        edit.onCreateInputConnection(EditorInfo()).commitText("好", 1)
        assertEquals("好", edit.text.toString())
        var keys = 0
        edit.setOnKeyListener(View.OnKeyListener { _, _, _ -> keys++; false })
        edit.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A))
        assertEquals(1, keys)
    }

    @Test
    fun emojiFilterDropsSingleListedEmoji() {
        val filter = EmojiFilter()
        val dest = SpannedString("")
        // The two-unit string on its own comes back empty, while a plain letter and # pass through
        // unchanged.
        assertEquals("", filter.filter("\uD83D\uDE00", 0, 2, dest, 0, 0))
        assertEquals("a", filter.filter("a", 0, 1, dest, 0, 0))
        assertEquals("#", filter.filter("#", 0, 1, dest, 0, 0))
        // The same string passes whole when a letter comes before it, so it is dropped only when
        // the source is that string alone.
        assertEquals("a\uD83D\uDE00", filter.filter("a\uD83D\uDE00", 0, 3, dest, 0, 0))
    }

    @Test
    fun imageGrid() {
        // A tile is a third of the screen width because the grid has three columns; one image is
        // half a tile wide and the other twice a tile.
        val tile = Resources.getSystem().displayMetrics.widthPixels / 3
        val small = image("small.png", tile / 2)
        val large = image("large.png", tile * 2)
        val adapter = ImageRVAdapter()
        val grid = RecyclerView(activity)
        grid.layoutManager = GridLayoutManager(activity, 3)
        grid.adapter = adapter
        activity.setContentView(grid)
        var clicked: String? = null
        var camera = false
        adapter.setImageClickedListener { clicked = it }
        adapter.setCameraClickedListener { camera = true }
        adapter.setImagePathList(listOf(small.path, large.path))
        shadowOf(Looper.getMainLooper()).idle()

        // Two images plus the camera tile at position 0 make three items, so image i sits at
        // position i + 1.
        assertEquals(3, adapter.itemCount)
        assertEquals(ImageRVAdapter.CAMERA, adapter.getItemViewType(0))
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(camera)
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(large.path, clicked)
        // The small image keeps its own size, while the large one is limited to the tile width.
        assertEquals(-1, overrideWidth(grid, 1))
        assertEquals(tile, overrideWidth(grid, 2))
    }

    private fun image(name: String, size: Int) = File(app.cacheDir, name).apply {
        // Writes a square PNG with the given side to the cache directory and returns the file.
        outputStream().use { Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The width that Glide's request for the tile at [position] is sized to (-1: the image's own). */
    private fun overrideWidth(grid: RecyclerView, position: Int): Int {
        val request = grid.findViewHolderForAdapterPosition(position)!!.itemView.tag
        // Reads Glide's private overrideWidth field by reflection from the request stored as the
        // tile's tag.
        return request.javaClass.getDeclaredField("overrideWidth").apply { isAccessible = true }.getInt(request)
    }

    @Test
    fun networkState() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Replaces every network with one connected network of the given type and subtype, whose
        // id is type + 1, for example 1 for mobile.
        fun connect(type: Int, subtype: Int) {
            connectivity.clearAllNetworks()
            connectivity.addNetwork(ShadowNetwork.newInstance(type + 1), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED))
        }
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE)
        // EDGE counts as both mobile and 2G, while LTE below counts as mobile but not as 2G.
        assertTrue(NetworkUtil.isMobileConnected(app) && NetworkUtil.isMobile2GConnected(app) && NetworkUtil.isConnected(app))
        assertFalse(NetworkUtil.isWIFIConnected(app))
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE)
        assertFalse(NetworkUtil.isMobile2GConnected(app))
        connect(ConnectivityManager.TYPE_WIFI, 0)
        assertTrue(NetworkUtil.isWIFIConnected(app) && NetworkUtil.isConnected(app))
        assertFalse(NetworkUtil.isMobileConnected(app) || NetworkUtil.isMobile2GConnected(app))
        connectivity.clearAllNetworks()
        assertFalse(NetworkUtil.isConnected(app))
        // A listed network whose info is already gone.
        connectivity.addNetwork(ShadowNetwork.newInstance(1), null)
        // isConnected must read the missing info as no connection rather than fail.
        assertFalse(NetworkUtil.isConnected(app))
    }
}
