/*
 * Parses a sealed packet's bytes field by field, in Packet's layout, inside one try block. The
 * header, flags, time and checksum are read first; then the app id, IV, key and payload are each
 * read behind their length. Getters return whatever was read before the bytes ran out.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Reads a packet laid out as Packet writes it; the parts are null when the bytes are too short.
 */
public class PacketReader {

    private CryptoHeader header;
    private int flags;
    private long timestamp;
    private long checksum;
    private byte[] iv;
    private byte[] encryptedKey;
    private byte[] payload;

    public PacketReader(byte[] data) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            flags = buffer.getShort();
            timestamp = buffer.getLong();
            // The protocol version is read only to move past it; no check is made against it.
            buffer.getShort();
            int version = buffer.getShort();
            int algorithmId = buffer.getShort();
            // Masking turns the signed int back into the unsigned CRC32 value.
            checksum = buffer.getInt() & 0xffffffffL;
            // A length above 32767 reads back as negative, and allocating the array then throws,
            // which ends parsing like short data does.
            String appId = new String(read(buffer, buffer.getShort()), StandardCharsets.UTF_8);
            header = new CryptoHeader(appId, version, algorithmId);
            iv = read(buffer, buffer.getShort());
            encryptedKey = read(buffer, buffer.getShort());
            payload = read(buffer, buffer.getInt());
        } catch (RuntimeException e) {
            // a short or malformed packet: the parts read so far stay, the rest are null
        }
    }

    /**
     * buffer.get throws when fewer than length bytes remain, so a truncated part never comes back
     * half-filled.
     */
    private static byte[] read(ByteBuffer buffer, int length) {
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return bytes;
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public int getFlags() {
        return flags;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getChecksum() {
        return checksum;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public byte[] getPayload() {
        return payload;
    }
}
