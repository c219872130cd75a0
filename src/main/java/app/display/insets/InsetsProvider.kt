/*
 * Default per-brand insets source for the API 26–27 path in DisplayInsets. It reads a dimension
 * found by name through getIdentifier and passes its pixel height to getRotationInsets.
 * isCutoutSupported is false here, so brands mapped to this class get zero cutout insets. Its open
 * members can be overridden per brand.
 */
package app.display.insets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.crypto.util.StringDecoder
import app.crypto.util.StringDecryptor
import java.lang.reflect.InvocationTargetException

open class InsetsProvider {

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getStatusBarInsets(context: Context): Rect {
        var statusBarHeight = 0
        val resourceId = context.resources.getIdentifier(
            StringDecryptor.decode(byteArrayOf(), 91),
            StringDecoder.decode(byteArrayOf(), 19),
            StringDecryptor.decode(byteArrayOf(), 91)
        )
        // getIdentifier returns 0 when no match exists, leaving the height at 0.
        if (resourceId > 0) {
            statusBarHeight = context.resources.getDimensionPixelOffset(resourceId)
        }
        return getRotationInsets(context, statusBarHeight)
    }

    // Puts the given height on the edge matching the current display rotation.
    @Suppress("DEPRECATION")
    fun getRotationInsets(context: Context, height: Int): Rect {
        // The service name is decoded at call time, and the result is cast to WindowManager.
        val wm = context.getSystemService(StringDecryptor.decode(byteArrayOf(), 201)) as WindowManager
        val display = wm.defaultDisplay
        // At ROTATION_0 a height of 63 gives Rect(0,63,0,0), a top inset. ROTATION_180 falls
        // through to zero insets.
        return when (display.rotation) {
            Surface.ROTATION_90 -> Rect(height, 0, 0, 0)
            Surface.ROTATION_0 -> Rect(0, height, 0, 0)
            Surface.ROTATION_270 -> Rect(0, 0, height, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun isCutoutSupported(context: Context): Boolean {
        // DisplayInsets.hasDisplayCutout returns this value on API 26–27.
        return false
    }
}
