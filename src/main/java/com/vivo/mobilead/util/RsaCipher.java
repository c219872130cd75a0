package com.vivo.mobilead.util;


import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA encryption of request parameters with the ad server's public key. The key is a hidden
 * string, so it is empty here and every encryption throws: callers fall back to plain values.
 */
public class RsaCipher {

    /**
     * 117 bytes is the most PKCS#1 v1.5 padding lets one block carry under a 1024-bit key (128 −
     * 11). Changing it must keep it within the key's limit, or doFinal throws.
     */
    private static final int BLOCK = 117;

    private static final RsaCipher INSTANCE = new RsaCipher();

    public static RsaCipher getInstance() {
        return INSTANCE;
    }

    /** The public key (X.509, DER). The key is not in the code (its strings are hidden): empty. */
    public byte[] getPublicKey() {
        return new byte[0];
    }

    /** Encrypts data in RSA blocks with the given key and returns the result as Base64. */
    public String encrypt(String data, byte[] key) throws Exception {
        // Throws when key is not a valid X.509-encoded RSA public key, and the caller has to
        // handle that.
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] plain = data.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each chunk is encrypted on its own and the ciphertexts are joined. With a 1024-bit key,
        // 300 bytes of UTF-8 become chunks of 117, 117 and 66, giving three 128-byte blocks (384
        // bytes) before Base64.
        for (int offset = 0; offset < plain.length; offset += BLOCK) {
            out.write(cipher.doFinal(plain, offset, Math.min(BLOCK, plain.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The given parameters with each value encrypted by encrypt. */
    public Map<String, String> decryptToMap(Map<String, String> params, byte[] key) throws Exception {
        Map<String, String> result = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null value are left out of the result rather than copied as null.
                if (entry.getValue() != null) {
                    // One failing encryption throws out of the whole call, and no partial map is
                    // returned.
                    result.put(entry.getKey(), encrypt(entry.getValue(), key));
                }
            }
        }
        return result;
    }
}
