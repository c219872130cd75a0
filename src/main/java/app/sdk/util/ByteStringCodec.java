package app.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text to and from URL-safe Base64 (UTF-8, no line breaks), for values carried in URLs and assets.
 */
public final class ByteStringCodec {

    private ByteStringCodec() {
    }

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
