/*
 * Keys are sorted in natural String order, so uppercase names come before lowercase ones.
 */
package app.hook.instrumentation;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Signs an order: the non-empty parameters sorted by name as name=value joined by '&', then '&'
 * and the secret, MD5 in lowercase hex.
 */
public class SignUtils {

    public static String sign(Map<String, String> params, String secret) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            // A pair with an empty name or value is dropped entirely; for example {b=2, a=1, c=}
            // with secret s gives a=1&b=2&s.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value);
        }
        sb.append('&').append(secret == null ? "" : secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0 to 255 gives two hex digits per byte, so a digest is always 32
                // characters long.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // An empty string means no digest could be made.
            return "";
        }
    }
}
