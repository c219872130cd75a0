/*
 * Hashes a string with a MessageDigest algorithm and returns the digest as lowercase hexadecimal
 * text, two characters per digest byte.
 */
package com.vivo.mobilead.net;

import app.crypto.util.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    public static final String digestHex(String content) throws NoSuchAlgorithmException {
        char[] hexCharacters = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        try {

            // getBytes uses the platform default charset, so non-ASCII input can give different
            // hashes on platforms with different defaults.
            byte[] contentByte = content.getBytes();
            MessageDigest messagePath = MessageDigest.getInstance(StringDecoder.decryptToString(new byte[]{16, 84, 97}, 93));
            messagePath.update(contentByte);
            byte[] digestByte = messagePath.digest();
            int length = digestByte.length;
            char[] result = new char[length << 1];
            int resultIndex = 0;

            for (byte d : digestByte) {
                // The high nibble is written first, and masking with 0xf drops the sign extension
                // of negative bytes: the byte 0x3C gives '3' then 'C', which is lowercased to "3c"
                // at the end.
                result[resultIndex++] = hexCharacters[d >>> 4 & 0xf];
                result[resultIndex++] = hexCharacters[d & 0xf];
            }

            return (new String(result)).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}
