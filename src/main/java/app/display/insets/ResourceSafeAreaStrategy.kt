/*
 * Takes the status-bar height from a dimension resource and decides cutout support by comparing a
 * string returned from a static method called by reflection. When the resource is missing or zero
 * pixels, the superclass insets are used. isCutoutSupported passes two decoded strings to
 * invokeStaticStringMethod, which resolves the class named by className on each call.
 */
package app.display.insets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.crypto.util.StringDecoder
import app.crypto.util.StringDecryptor

class ResourceSafeAreaStrategy : InsetsProvider() {
    /**
     * Decrypted once per instance at construction and read by every invokeStaticStringMethod call.
     */
    val className: String = StringDecryptor.decryptToString(byteArrayOf(), 177)

    override fun getStatusBarInsets(context: Context): Rect {
        val identifier = context.resources.getIdentifier(
            StringDecoder.decodeString(byteArrayOf(), 118),
            StringDecryptor.decryptToString(byteArrayOf(), 246),
            StringDecoder.decodeString(byteArrayOf(), 79)
        )
        var height = 0
        // getIdentifier returns 0 for an unknown resource, so height stays 0 and the superclass
        // insets are returned.
        if (identifier > 0) {
            height = context.resources.getDimensionPixelSize(identifier)
        }
        return if (height == 0)
            super.getStatusBarInsets(context)
        else
            getRotationInsets(context, height)
    }

    // Calls a static (String, String) -> String method reflectively; any failure yields the second argument.
    @SuppressLint("PrivateApi")
    fun invokeStaticStringMethod(
        methodName: String,
        original: String
    ): String {
        try {
            val clazz = Class.forName(className)
            val m = clazz.getMethod(
                StringDecryptor.decryptToString(byteArrayOf(), 15),
                String::class.java,
                String::class.java
            )
            return (m.invoke(clazz, methodName, original)
                ?: throw NullPointerException(StringDecryptor.decryptToString(byteArrayOf(), 31))) as String
        } catch (ex: Exception) {
            ex.printStackTrace()
        } catch (ignore: Throwable) {
        }
        // Reached after any exception, which is logged, or after any other Throwable, which is
        // swallowed without logging.
        return original
    }

    override fun isCutoutSupported(context: Context): Boolean {
        // If the call fails, the second decoded string comes back, so the result then depends only
        // on whether it equals the expected string.
        return invokeStaticStringMethod(
            StringDecoder.decodeString(byteArrayOf(), 32),
            StringDecoder.decodeString(byteArrayOf(), 223)
        ) == StringDecryptor.decryptToString(byteArrayOf(), 165)
    }
}
