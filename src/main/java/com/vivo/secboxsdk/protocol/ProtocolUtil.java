package com.vivo.secboxsdk.protocol;

/**
 * Big-endian numbers in the packets' bytes.
 */
public class ProtocolUtil {

    /**
     * {0x01, 0x02} gives 258. Only the last 4 bytes survive the shifts, and an empty array gives
     * 0.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }
}
