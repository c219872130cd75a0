package com.vivo.unionsdk;

import com.vivo.unionsdk.utils.FileUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signs the SDK's request parameters. The vendor's signer is native code that is not part of this
 * program; a SHA-256 digest of the string stands for its signature.
 */
public class Wave {

    public static void init() {
        // nothing to load
    }

    /**
     * Null is hashed as the empty string; an empty result means the digest itself failed.
     */
    public static String waveStringNet(String value) {
        try {
            return FileUtils.toHex(MessageDigest.getInstance("SHA-256").digest(
                    (value == null ? "" : value).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }
}
