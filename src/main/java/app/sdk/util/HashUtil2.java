/*
 * Turns strings into hex text of their MessageDigest hash, with the algorithm names and the hex
 * digit strings produced at class load through StringDecryptor and StringDecoder calls.
 * digestString hex-encodes through the hexDigits table, while digestToHex formats each byte with
 * Integer.toHexString.
 */
package app.sdk.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import java.security.MessageDigest;

public final class HashUtil2 {
    /**
     * Sixteen entries, indexed by nibble value 0 to 15.
     */
    public static final String[] hexDigits = {
            StringDecryptor.decryptToString(new byte[]{}, 207),StringDecryptor.decryptToString(new byte[]{}, 55),StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 199),
            StringDecryptor.decryptToString(new byte[]{}, 67),StringDecryptor.decryptToString(new byte[]{}, 96),StringDecryptor.decryptToString(new byte[]{}, 232),StringDecoder.decode(new byte[]{}, 116),
            StringDecoder.decode(new byte[]{}, 142),StringDecoder.decode(new byte[]{}, 249), StringDecryptor.decryptToString(new byte[]{}, 70),
            StringDecoder.decode(new byte[]{}, 159),StringDecoder.decode(new byte[]{}, 254), StringDecryptor.decryptToString(new byte[]{}, 80),
            StringDecryptor.decryptToString(new byte[]{}, 103),StringDecryptor.decryptToString(new byte[]{}, 31)
    };

    public static String byteToHex(byte b) {
        int n = b;
        // Maps the signed range -128..-1 to 128..255; -1 becomes 255, giving index 15 for both
        // nibbles.
        if (n < 0) n += 256;
        int n3 = n / 16;
        int n4 = n % 16;
        return hexDigits[n3] + hexDigits[n4];
    }

    public static String bytesToHex(byte bytes[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(byteToHex(bytes[i]));
        }
        return sb.toString();
    }

    public static String digestToHex(String input) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance(StringDecryptor.decryptToString(new byte[]{70, 86, 70, 107, 10}, 88));
            // getBytes() uses the platform default charset, so non-ASCII input may hash
            // differently across platforms.
            byte[] digest = messagedigest.digest(input.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b: digest) {
                // Pads to 8 hex chars so the last two are always the byte's value
                sb.append(Integer.toHexString((b & 0xFF) | 0xffffff00).substring(6));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a null input, ends here after the stack trace is printed.
        return "";
    }

    public static String digestString(String s) {
        String s2 = null;
        try {
            // Once this copy is made, a failure in getInstance or digest makes the method return
            // the input text unhashed; a null s gives null.
            s2 = new String(s);
            MessageDigest messagedigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 21));
            byte bytes[] = s2.getBytes();
            s2 = bytesToHex(messagedigest.digest(bytes));
            return s2;
        } catch (Exception ignored) {
        }
        return s2;
    }
}
