// Stand-in, not a decoder: returns the bytes it is given, as they are (see app.crypto.util.StringDecoder).
package app.crypto.text.decode.util.base64

/**
 * The result is src itself, so changes to it reach the caller's array.
 */
object Base64Codec {
    @JvmStatic
    fun decode(src: ByteArray, flags: Int): ByteArray = src
}
