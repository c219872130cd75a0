/*
 * Detects cutout support by reflection: a class and a method taking an int are found by decoded
 * names, and the method is queried with flag values 32 and 8, with the two results combined by or.
 */
package app.display.insets

import android.annotation.SuppressLint
import android.content.Context
import app.crypto.util.StringDecoder
import app.crypto.util.StringDecryptor
import java.lang.reflect.InvocationTargetException

class ReflectFlagStrategy : InsetsProvider() {
    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasFlag(type: Int): Boolean {
        try {
            // A missing class or method is only logged and gives false; access errors, exceptions
            // thrown inside the invoked method, a null result or a non-Boolean result all
            // propagate to the caller.
            val clazz = Class.forName(StringDecoder.decodeString(byteArrayOf(), 142))
            val hasCornerMethod = clazz.getMethod(
                StringDecryptor.decryptToString(byteArrayOf(), 208),
                Int::class.javaPrimitiveType
            )
            return (hasCornerMethod.invoke(clazz, type)
                ?: throw NullPointerException(StringDecoder.decodeString(byteArrayOf(), 29))) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return false
    }

    // Both flags are always queried (no short-circuit).
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun isCutoutSupported(context: Context): Boolean = hasFlag(32) or hasFlag(8)
}
