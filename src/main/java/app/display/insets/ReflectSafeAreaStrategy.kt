/*
 * Reads cutout data from system classes loaded through the context's class loader.
 * getStatusBarInsets calls a Boolean method and an int-array method, then passes the resulting
 * height to the inherited getRotationInsets, using 0 on any failure. isCutoutSupported delegates
 * to checkReflectFlag, which loads another class and returns its Boolean method's result.
 */
package app.display.insets

import android.content.Context
import android.graphics.Rect
import app.crypto.util.StringDecoder
import app.crypto.util.StringDecryptor
import java.lang.reflect.InvocationTargetException

class ReflectSafeAreaStrategy : InsetsProvider() {
    override fun getStatusBarInsets(context: Context): Rect {
        var cornerHeight = 0
        try {
            val sysClass = context.classLoader.loadClass(
                StringDecoder.decodeString(byteArrayOf(), 229)
            )
            val hasCornerMethod = sysClass.getMethod(
                StringDecryptor.decryptToString(byteArrayOf(), 123)
            )
            val hasCorner = (hasCornerMethod.invoke(sysClass)
                ?: throw NullPointerException(StringDecoder.decodeString(byteArrayOf(), 44))) as Boolean
            // The array is fetched even when the flag is false, so a failed array lookup also
            // leaves the height at 0; the Class is passed as receiver, which Method.invoke ignores
            // for static methods.
            val roundedCornerMethod = sysClass.getMethod(
                StringDecoder.decodeString(byteArrayOf(), 71)
            )
            val roundedCorner = (roundedCornerMethod.invoke(sysClass)
                ?: throw NullPointerException(StringDecoder.decodeString(byteArrayOf(), 190))) as IntArray
            if (hasCorner) {
                // Index 1 of the array becomes the height; an array with fewer than two elements
                // throws, is caught, and leaves 0.
                cornerHeight = roundedCorner[1]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return getRotationInsets(context, cornerHeight)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun checkReflectFlag(context: Context): Boolean {
        // Only lookup failures are caught here; access errors, exceptions from the invoked method,
        // and a null or non-Boolean result reach the caller of isCutoutSupported.
        try {
            val sysClass = context.classLoader.loadClass(
                StringDecryptor.decryptToString(byteArrayOf(), 21)
            )
            val hasCornerMethod = sysClass.getMethod(
                StringDecryptor.decryptToString(byteArrayOf(), 86)
            )
            return (hasCornerMethod.invoke(sysClass)
                ?: throw NullPointerException(StringDecryptor.decryptToString(byteArrayOf(), 80))) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return false
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun isCutoutSupported(context: Context): Boolean = checkReflectFlag(context)
}
