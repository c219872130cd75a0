package com.vivo.secboxsdk.jni;

import com.vivo.secboxsdk.SecBoxCipherException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher's primitives, native code in the vendor's SDK: AES (CBC, PKCS#5) through javax.crypto.
 * The RSA public key the AES key is sealed with is part of the native library, which this program
 * does not have: sealing a key fails.
 */
public class SecBoxNative {

    public static byte[] aesEncrypt(byte[] data, byte[] key, byte[] iv) throws SecBoxCipherException {
        return aes(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv) throws SecBoxCipherException {
        return aes(Cipher.DECRYPT_MODE, data, key, iv);
    }

    /**
     * Always throws with -3, whatever the key, so every caller that seals a key must handle the
     * failure.
     */
    public static byte[] rsaEncrypt(byte[] key) throws SecBoxCipherException {
        throw new SecBoxCipherException("no RSA public key: it is in the native library", -3);
    }

    /**
     * Any failure becomes -4 with the cause kept: a key not 16, 24 or 32 bytes long, an IV not 16
     * bytes, or bad padding on decrypt.
     */
    private static byte[] aes(int mode, byte[] data, byte[] key, byte[] iv) throws SecBoxCipherException {
        try {
            // PKCS#5 rounds the output up to the next 16 bytes, always adding at least one: 20
            // bytes give 32, 32 give 48.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new SecBoxCipherException(e.getMessage(), e, -4);
        }
    }
}
