// Stand-in for the vendor's APK channel-reader library (com.vivounion.ic), which no registry serves:
// reads the channel a v1-signed APK carries as its zip comment.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class V1ChannelReader {

    public static ChannalInfo readChannel(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = ChannelReaderUtil.findEndOfCentralDirectory(file);
            file.seek(eocd + 20);
            int commentLength = Short.reverseBytes(file.readShort()) & 0xffff;
            byte[] comment = new byte[commentLength];
            file.readFully(comment);
            return new ChannalInfo(new String(comment, StandardCharsets.UTF_8).trim(), null);
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }
}
