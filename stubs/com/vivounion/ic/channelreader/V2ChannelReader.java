// Stand-in for the vendor's APK channel-reader library (com.vivounion.ic), which no registry serves:
// reads the channel a v2-signed APK carries as an extra entry of its signing block (the first entry
// that is neither a signature nor padding).
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class V2ChannelReader {

    private static final int V2_SIGNATURE_ID = 0x7109871a;
    private static final int V3_SIGNATURE_ID = 0xf05368c0;
    private static final int PADDING_ID = 0x42726577;

    public static ChannalInfo readChannl(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteBuffer block = ChannelReaderUtil.readSigningBlock(file);
            if (block == null) {
                return new ChannalInfo(null, null);
            }
            while (block.remaining() >= 12) {
                long length = block.getLong();
                int id = block.getInt();
                byte[] value = new byte[(int) length - 4];
                block.get(value);
                if (id != V2_SIGNATURE_ID && id != V3_SIGNATURE_ID && id != PADDING_ID) {
                    return new ChannalInfo(new String(value, StandardCharsets.UTF_8).trim(), null);
                }
            }
            return new ChannalInfo(null, null);
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }
}
