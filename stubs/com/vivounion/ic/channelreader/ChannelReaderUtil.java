// Stand-in for the vendor's APK channel-reader library (com.vivounion.ic), which no registry serves:
// tells how an APK carries its channel (2: in a v2 signing block, 1: in the zip comment) and reads it.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ChannelReaderUtil {

    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";

    public static int getMode(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            return readSigningBlock(file) != null ? 2 : 1;
        } catch (Exception e) {
            return 1;
        }
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return getMode(apk, packageName) == 2 ? V2ChannelReader.readChannl(apk, packageName)
                : V1ChannelReader.readChannel(apk, packageName);
    }

    static long findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        long length = file.length();
        for (long position = length - 22; position >= Math.max(0, length - 22 - 0xffff); position--) {
            file.seek(position);
            if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                return position;
            }
        }
        throw new IOException("not a zip file");
    }

    // The signing block's id-value pairs (little-endian), or null when the APK has none.
    static ByteBuffer readSigningBlock(RandomAccessFile file) throws IOException {
        long eocd = findEndOfCentralDirectory(file);
        file.seek(eocd + 16);
        long centralDirectory = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
        if (centralDirectory < 32) {
            return null;
        }
        byte[] footer = new byte[24];
        file.seek(centralDirectory - 24);
        file.readFully(footer);
        if (!SIGNING_BLOCK_MAGIC.equals(new String(footer, 8, 16, StandardCharsets.US_ASCII))) {
            return null;
        }
        long size = ByteBuffer.wrap(footer, 0, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
        byte[] pairs = new byte[(int) (size - 24)];
        file.seek(centralDirectory - size);
        file.readFully(pairs);
        return ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
    }
}
