/*
 * decode and encode are inverses: Base64 text back to a string, and a string to Base64.
 */
package app.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text kept as Base64 of its UTF-8 bytes.
 */
public final class ByteStringCodec {

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String encode(String text) {
        // NO_WRAP keeps the output on one line, which decode's DEFAULT flag still accepts.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
