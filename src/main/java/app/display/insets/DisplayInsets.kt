/*
 * Computes the screen area free of a display cutout by taking the decor view's visible window
 * frame and moving each edge inward by the cutout's insets. On API 28 and later the platform
 * DisplayCutout supplies both the insets and whether a cutout exists. On API 26–27 an
 * InsetsProvider chosen by device brand answers both questions. Below API 26 no cutout is
 * reported. Nothing is cached, so each call reads the current window and rotation.
 */
package app.display.insets

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import android.view.WindowInsets
import androidx.annotation.RequiresApi
import app.crypto.util.StringDecoder
import app.crypto.util.StringDecryptor
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object DisplayInsets {

    // Visible window frame shrunk by the cutout's safe insets.
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getSafeAreaInsets(activity: Activity): Rect {
        val result = getWindowVisibleFrame(activity)
        val cutoutInsets = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                getCutoutInsets(activity)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                getCutoutInsetsApi26(activity)
            }
            else -> Rect(0, 0, 0, 0)
        }
        // Left and top move inward by adding; right and bottom are coordinates, so they shrink by
        // subtracting, e.g. frame (0,0,1080,2340) with top inset 80 becomes (0,80,1080,2340).
        result.left += cutoutInsets.left
        result.top += cutoutInsets.top
        result.right -= cutoutInsets.right
        result.bottom -= cutoutInsets.bottom
        return result
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasDisplayCutout(activity: Activity): Boolean {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                // On API 28+ a cutout exists only when the root insets carry a non-null
                // DisplayCutout.
                getDisplayCutout(activity) != null
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                getVendorInsetsHelper().isCutoutSupported(activity)
            }
            else -> false
        }
    }

    fun getWindowVisibleFrame(activity: Activity): Rect {
        val result = Rect()
        // The frame is filled in window coordinates and excludes areas covered by system
        // decorations.
        activity.window.decorView.getWindowVisibleDisplayFrame(result)
        return result
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutInsets(activity: Activity): Rect {
        // With no cutout the result is an empty Rect, so the safe area equals the visible frame.
        return getDisplayCutout(activity)?.run {
            Rect(safeInsetLeft, safeInsetTop, safeInsetRight, safeInsetBottom)
        } ?: Rect()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getCutoutInsetsApi26(activity: Activity): Rect {
        val helper = getVendorInsetsHelper()
        // Providers that report no cutout support yield zero insets, leaving the visible frame
        // unchanged.
        return if (helper.isCutoutSupported(activity)) helper.getStatusBarInsets(activity) else Rect()
    }

    // Chooses a brand-specific provider; other brands get the default one.
    @RequiresApi(Build.VERSION_CODES.O)
    fun getVendorInsetsHelper(): InsetsProvider {
        // Uppercasing with Locale.ROOT makes the brand match independent of the device locale.
        return when (brand.uppercase(Locale.ROOT)) {
            StringDecoder.decode(byteArrayOf(), 199) -> ReflectFlagStrategy()
            StringDecoder.decode(byteArrayOf(), 249) -> FeatureSafeAreaStrategy()
            StringDecryptor.decode(byteArrayOf(), 139) -> ReflectSafeAreaStrategy()
            StringDecryptor.decode(byteArrayOf(), 110) -> ResourceSafeAreaStrategy()
            else -> InsetsProvider()
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        // rootWindowInsets is null until the decor view is attached, and casting null here throws,
        // so this needs an attached window.
        return (activity.window.decorView.rootWindowInsets as WindowInsets).displayCutout
    }

    val brand: String get() = Build.BRAND
}
