// The name StringDecryptor and six callers give the string stand-in: it adds nothing to StringDecoder.
package app.crypto.util;

/**
 * Static methods are inherited, so TextCodec.decode(...) runs StringDecoder.decode(...).
 */
public class TextCodec extends StringDecoder {
}
