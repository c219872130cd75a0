/*
 * Serialises a sealed packet into one big-endian byte array. The constructor computes the CRC32 of
 * the payload, and the timestamp defaults to the packet's creation time. toBytes writes the fixed
 * header followed by the length-prefixed parts.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * A sealed data packet: flags (2 bytes), time (8), protocol version 500 (2), header version (2),
 * algorithm id (2), CRC32 of the payload (4), then the app id, the IV, the sealed key (each
 * behind a 2-byte length) and the payload (behind a 4-byte length).
 */
public class Packet {

    public static final int PROTOCOL_VERSION = 500;

    private final String appId;
    private final int version;
    private final int algorithmId;
    private final byte[] payload;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private int flags;
    /**
     * Defaults to the creation time in milliseconds, unless setTimestamp replaces it.
     */
    private long timestamp = System.currentTimeMillis();
    private long checksum;

    public Packet(String appId, int version, int algorithmId, byte[] payload, byte[] iv, byte[] encryptedKey) {
        this.appId = appId == null ? "" : appId;
        this.version = version;
        this.algorithmId = algorithmId;
        this.payload = payload;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
        // The checksum covers the payload only, not the IV, the key or the header. The payload
        // must not be null.
        CRC32 crc = new CRC32();
        crc.update(payload);
        this.checksum = crc.getValue();
    }

    public byte[] toBytes() {
        byte[] id = appId.getBytes(StandardCharsets.UTF_8);
        // The fixed part is 20 bytes. For example, app id "ab", a 16-byte IV, a 256-byte key and a
        // 100-byte payload give 20+2+2+2+16+2+256+4+100 = 404 bytes. The IV and the key must not
        // be null.
        ByteBuffer buffer = ByteBuffer.allocate(20 + 2 + id.length + 2 + iv.length + 2 + encryptedKey.length + 4 + payload.length);
        buffer.putShort((short) flags).putLong(timestamp).putShort((short) PROTOCOL_VERSION).putShort((short) version)
                .putShort((short) algorithmId).putInt((int) checksum);
        // Each length is written as a short, so the app id, IV and key must each be at most 32767
        // bytes to read back the same.
        buffer.putShort((short) id.length).put(id);
        buffer.putShort((short) iv.length).put(iv);
        buffer.putShort((short) encryptedKey.length).put(encryptedKey);
        buffer.putInt(payload.length).put(payload);
        return buffer.array();
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setChecksum(long checksum) {
        // Replaces the CRC the constructor computed; toBytes writes whatever value is set last.
        this.checksum = checksum;
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte[] getIv() {
        return iv;
    }
}
