/*
 * Turns Base64 bytes into plain text: decryptToString decodes them, then hands the bytes and
 * integer key to TextCodec.decrypt; the other five methods only delegate to it.
 */
package app.crypto.util

import app.crypto.text.decode.util.base64.Base64Codec

object StringDecryptor {
    // Base64-decodes the input, then decrypts the bytes with the given key.
    @JvmStatic
    fun decryptToString(src: ByteArray, key: Int): String {
        val base64 = Base64Codec.decode(src, 0)
        return TextCodec.decrypt(base64, key)
    }

    @JvmStatic
    fun decrypt(src: ByteArray, key: Int): String = decryptToString(src, key)

    @JvmStatic
    fun decode(src: ByteArray, key: Int): String = decryptToString(src, key)

    @JvmStatic
    fun decryptStr(src: ByteArray, key: Int): String = decryptToString(src, key)

    @JvmStatic
    fun decryptString(src: ByteArray, key: Int): String = decryptToString(src, key)

    @JvmStatic
    fun decHead(src: ByteArray, key: Int): String = decryptToString(src, key)
}
