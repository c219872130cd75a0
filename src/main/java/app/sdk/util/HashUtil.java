/*
 * Encodes bytes to standard Base64 text and decodes it back, using two tables filled once in the
 * static initializer: encodeTable maps 6-bit values to characters, and decodeTable maps ASCII
 * characters to values, or to -1. Encoding handles whole 3-byte groups first, then pads a 1- or
 * 2-byte tail with '='. Decoding strips whitespace, checks the length, decodes every 4-char group
 * but the last, then reads any padding in the last group, and returns null on malformed input.
 */
package app.sdk.util;

import java.util.Arrays;

public final class HashUtil {
    public static final char[] encodeTable = new char[64];
    public static final byte[] decodeTable = new byte[128];

    static {
        // Characters outside the Base64 alphabet map to -1
        Arrays.fill(decodeTable, (byte) -1);
        for (int i = 'Z'; i >= 'A'; i--) decodeTable[i] = (byte) (i - 'A');
        for (int i = 'z'; i >= 'a'; i--) decodeTable[i] = (byte) (i - 'a' + 26);
        for (int i = '9'; i >= '0'; i--) decodeTable[i] = (byte) (i - '0' + 52);
        decodeTable['+'] = 62; decodeTable['/'] = 63;

        for (int i = 0; i <= 25; i++) encodeTable[i] = (char)('A' + i);
        for (int i = 0; i <= 25; i++) encodeTable[26 + i] = (char) ('a' + i);
        for (int i = 0; i <= 9; i++) encodeTable[52 + i] = (char) ('0' + i);
        encodeTable[62] = '+'; encodeTable[63] = '/';
    }

    public static boolean isWhitespace(char ch) {
        return (ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t');
    }

    public static boolean isPadding(char ch) {
        return (ch == '=');
    }

    public static boolean isBase64Char(char ch) {
        // The ch < 128 test keeps the lookup inside the 128-entry decodeTable.
        return (ch < 128 && decodeTable[ch] != -1);
    }

    // Compacts the array in place, dropping whitespace; returns the new length
    public static int stripWhitespace(char[] data) {
        if (data == null) return 0;
        // Writing at to never passes reading at i, so compacting in place is possible; characters
        // past the returned length are left unchanged.
        int to = 0;
        for (int i = 0, len = data.length; i < len; ++i) {
            if (!isWhitespace(data[i])) data[to++] = data[i];
        }
        return to;
    }

    public static String encodeBase64(byte[] data) {
        if (data == null) return null;
        int bits24 = (data.length * 8);
        if (bits24 == 0) return "";
        int unevenBits = (bits24 % 24);
        int numberTriplets = bits24 / 24;
        // One byte of tail needs four characters, two of them padding. For 5 input bytes, 40 bits
        // gives one full triplet and 16 uneven bits, so 4 + 4 = 8 chars.
        int encodedChars = ((bits24 / 24) * 4) + (unevenBits != 0 ? 4 : 0);
        char[] encoded = new char[encodedChars];
        int i = 0, encodePos = 0;
        for (int t = 0; t < numberTriplets; t++) {
            byte a = data[i++], b = data[i++], c = data[i++];
            // Right shifts of negative bytes are masked to emulate an unsigned shift
            byte b1 = (byte) (a & 0x3), b2 = (byte) (b & 0xf), b3 = (byte) (((a & ~0x7f) == 0) ? (a >> 2) : ((a >> 2) ^ 0xc0));
            byte d1 = (byte) (((b & ~0x7f) == 0) ? (b >> 4) : ((b >> 4) ^ 0xf0));
            byte c1 = (byte) (((c & ~0x7f) == 0) ? (c >> 6) : ((c >> 6) ^ 0xfc));
            encoded[encodePos++] = encodeTable[b3];
            // The second character joins a's low 2 bits with b's high 4 bits; the third joins b's
            // low 4 bits with c's high 2 bits.
            encoded[encodePos++] = encodeTable[d1 | (b1 << 4)];
            encoded[encodePos++] = encodeTable[(b2 << 2) | c1];
            encoded[encodePos++] = encodeTable[c & 0x3f];
        }
        if (unevenBits == 8) {
            byte a = data[i++], a1 = (byte) (a & 0x3);
            byte a2 = (byte) (((a & ~0x7f) == 0) ? (a >> 2) : ((a >> 2) ^ 0xc0));
            encoded[encodePos++] = encodeTable[a2];
            // For the single byte 65: 65 >> 2 is 16, which gives 'Q', and (65 & 3) << 4 is 16,
            // which gives 'Q', so the output is "QQ==".
            encoded[encodePos++] = encodeTable[a1 << 4];
            encoded[encodePos++] = '='; encoded[encodePos++] = '=';
        } else if (unevenBits == 16) {
            byte a = data[i++], b = data[i++];
            byte b1 = (byte) (a & 0x3), b2 = (byte) (b & 0xf);
            byte b3 = (byte) (((a & ~0x7f) == 0) ? (a >> 2) : ((a >> 2) ^ 0xc0));
            byte d1 = (byte) (((b & ~0x7f) == 0) ? (b >> 4) : ((b >> 4) ^ 0xf0));
            encoded[encodePos++] = encodeTable[b3];
            encoded[encodePos++] = encodeTable[d1 | (b1 << 4)];
            encoded[encodePos++] = encodeTable[b2 << 2];
            encoded[encodePos++] = '=';
        }
        return new String(encoded);
    }

    public static byte[] decodeBase64(String encoded) {
        if (encoded == null) return null;
        char[] base64Data = encoded.toCharArray();
        int len = stripWhitespace(base64Data);
        // After whitespace is dropped, the length must be a multiple of 4, so "QQ" gives null
        // while "QQ==" goes on.
        if (len % 4 != 0) return null;
        int numberQuadruple = len / 4;
        // Empty or whitespace-only input yields an empty array rather than null.
        if (numberQuadruple == 0) return new byte[0];
        byte decoded[] = new byte[numberQuadruple * 3];
        char b1, c1, c2, d1, d2;
        byte b2, c3, c4;
        int i = 0, encoded1Pos = 0;
        // The last group is left out here because only it may carry padding; an '=' in any earlier
        // group fails isBase64Char and gives null.
        for (int j = 0; j < numberQuadruple - 1; j++) {
            if (!isBase64Char(b1 = base64Data[i++]) || !isBase64Char(c1 = base64Data[i++])
                    || !isBase64Char(c2 = base64Data[i++]) || !isBase64Char(d1 = base64Data[i++]))
                return null;
            b2 = decodeTable[b1];
            c3 = decodeTable[c1];
            c4 = decodeTable[c2];
            byte d4 = decodeTable[d1];
            decoded[encoded1Pos++] = (byte) (b2 << 2 | c3 >> 4);
            decoded[encoded1Pos++] = (byte) ((c3 & 0xf) << 4 | (c4 >> 2) & 0xf);
            // The byte cast drops the bits of c4 shifted above bit 7, keeping only its low 2 bits.
            decoded[encoded1Pos++] = (byte) (c4 << 6 | d4);
        }
        if (!isBase64Char(b1 = base64Data[i++]) || !isBase64Char(c1 = base64Data[i++]))
            return null;
        b2 = decodeTable[b1]; c3 = decodeTable[c1];
        d1 = base64Data[i++]; d2 = base64Data[i++];
        if (!isBase64Char(d1) || !isBase64Char(d2)) {
            if (isPadding(d1) && isPadding(d2)) {
                // With "==", the low 4 bits of the second character must be zero. For "QQ==", 16 &
                // 0xf is 0, and the byte is 16 << 2 | 16 >> 4 = 65.
                if ((c3 & 0xf) != 0) return null;
                byte[] tmp = new byte[encoded1Pos + 1];
                System.arraycopy(decoded, 0, tmp, 0, encoded1Pos);
                tmp[encoded1Pos] = (byte) (b2 << 2 | c3 >> 4);
                return tmp;
            } else if (!isPadding(d1) && isPadding(d2)) {
                c4 = decodeTable[d1];
                // With one '=', the low 2 bits of the third character must be zero, or the input
                // is rejected.
                if ((c4 & 3) != 0) return null;
                byte[] tmp = new byte[encoded1Pos + 2];
                System.arraycopy(decoded, 0, tmp, 0, encoded1Pos);
                tmp[encoded1Pos] = (byte) (b2 << 2 | c3 >> 4);
                tmp[encoded1Pos + 1] = (byte) ((c3 & 0xf) << 4 | (c4 >> 2) & 0xf);
                return tmp;
            } else return null;
        } else {
            c4 = decodeTable[d1];
            byte d4 = decodeTable[d2];
            decoded[encoded1Pos++] = (byte) (b2 << 2 | c3 >> 4);
            decoded[encoded1Pos++] = (byte) ((c3 & 0xf) << 4 | (c4 >> 2) & 0xf);
            decoded[encoded1Pos] = (byte) (d4 | c4 << 6);
            return decoded;
        }
    }

}
