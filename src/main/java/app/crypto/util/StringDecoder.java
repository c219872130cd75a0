// Stand-in, not a decoder: every method returns the bytes it is given as a String, as they are.
// The project hides its own strings behind these calls, and they stay hidden.
package app.crypto.util;

import java.nio.charset.StandardCharsets;

public class StringDecoder {

    /**
     * Malformed UTF-8 sequences become U+FFFD rather than throwing; null bytes throw
     * NullPointerException.
     */
    private static String asIs(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * No method reads key, so the result depends on the bytes alone.
     */
    public static String decode(byte[] bytes, int key) {
        return asIs(bytes);
    }

    public static String decodeString(byte[] bytes, int key) {
        return asIs(bytes);
    }

    public static String decodeToString(byte[] bytes, int key) {
        return asIs(bytes);
    }

    public static String decrypt(byte[] bytes, int key) {
        return asIs(bytes);
    }

    public static String decryptStr(byte[] bytes, int key) {
        return asIs(bytes);
    }

    public static String decryptToString(byte[] bytes, int key) {
        return asIs(bytes);
    }

    public static String base64Decode(byte[] bytes, int key) {
        return asIs(bytes);
    }

    public static String decHead(byte[] bytes, int key) {
        return asIs(bytes);
    }

    public static String downloader(byte[] bytes, int key) {
        return asIs(bytes);
    }
}
