package com.vivo.mobilead.antifraud.util.zip;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 *
 * 用于在 ZIP 文件中“末端”搜索并提取 End of Central Directory Record（EOCD），并判断其前方是否存在
 * Zip64 End of Central Directory Locator。
 * EOCD 是 ZIP 文件结构中的关键数据结构，包含了描述中央目录区域的信息
 * （比如中央目录的偏移量、中央目录的大小），在解析或验证 ZIP 文件时至关重要。
 * 此工具类负责：
 * <ol> <li>在文件末尾查找 EOCD；</li> <li>判断是否存在 Zip64 定位记录；</li>
 * <li>从 EOCD 中读取中央目录偏移与中央目录大小。</li> </ol>
 *
 */
public final class ZipEocdLocator {
    // EOCD 记录的标志签名
    private static final int EOCD_SIGNATURE = 0x06054b50;
    // 最小 EOCD 结构长度（不包含注释）
    private static final int MIN_EOCD_SIZE = 22;

    private static final int CD_OFFSET_OFFSET = 16;

    private static final int CD_SIZE_OFFSET = 12;

    private static final int COMMENT_LENGTH_OFFSET = 20;


    /**
     * Zip64 end-of-central-directory 定位记录签名（按大端读取）
     */
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;
    /**
     * Zip64 定位结构大小
     */
    private static final int ZIP64_LOCATOR_SIZE = 20;
    /**
     * ZIP 文件注释的最大长度（根据 ZIP 规范最多 65535 字节）
     *
     */
    private static final int MAX_COMMENT_LENGTH = 65535;

    /**
     * 从中央目录记录缓冲区 ByteBuffer 中提取 中央目录记录所在偏移量
     * 在 central directory record header 中的偏移量 = CD_OFFSET_OFFSET
     */
    public static long readCentralDirectoryOffset(ByteBuffer eocdRecord) {
        checkLittleEndian(eocdRecord);
        return readUnsignedInt(eocdRecord, eocdRecord.position() + CD_OFFSET_OFFSET);
    }

    /**
     * 从 ZIP 文件末尾获取 EOCD 实例
     * <p> ZIP 文件末尾是 EOCD 集结构体 不含注释长 最小长度为 MIN_EOCD_SIZE</p>
     * <p>若文件长度不足 MIN_EOCD_SIZE，返回空值</p>
     * <p>若未找到匹配成功的 EOCD 返回空值</p>
     *
     * @param raf zip 文件抽象，用来获取文件中的 EOCD 实例集抽象
     */
    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile raf)
            throws IOException {
        long fileSize = raf.length();
        if (fileSize < MIN_EOCD_SIZE) {
            return null;
        }
        // 空注释：从尾部 MIN_EOCD_SIZE 所在位置获取
        Pair<ByteBuffer, Long> result = searchEndOfCentralDirectory(raf, 0);
        if (result != null) {
            return result;
        }
        // 指定最大注释长度时：从 指定长度所在位置获取
        result = searchEndOfCentralDirectory(raf, MAX_COMMENT_LENGTH);
        return result;
    }

    /**
     * 从 ZIP 文件末尾获取 EOCD 实例
     * <p> ZIP 文件末尾是 EOCD 集结构体 不含注释长 最小长度为 MIN_EOCD_SIZE</p>
     * <p>若 bound 超出 0 ~ MAX_COMMENT_LENGTH，抛出异常；若文件长度不足 MIN_EOCD_SIZE，返回空值</p>
     * <p>若未找到匹配成功的 EOCD 返回空值</p>
     *
     * @param raf   zip 文件抽象，用来获取文件中的 EOCD 实例集抽象
     * @param bound 结构体 EOCD 注释长
     * @return EOCD 记录（含注释）所在 ByteBuffer, EOCD 实例所在开始位置
     */
    private static Pair<ByteBuffer, Long> searchEndOfCentralDirectory(RandomAccessFile raf, int bound)
            throws IOException {
        if ((bound < 0) || (bound > MAX_COMMENT_LENGTH)) {
            throw new IllegalArgumentException(
                    StringDecryptor.decryptToString(new byte[]{}, 4) + bound);
        }
        long fileSize = raf.length();
        if (fileSize < MIN_EOCD_SIZE) {
            return null;
        }
        int byteBufferSize = (int) Math.min(bound, fileSize - MIN_EOCD_SIZE) + MIN_EOCD_SIZE;
        ByteBuffer byteBuffer = ByteBuffer.allocate(byteBufferSize);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        long byteBufferPosition = fileSize - byteBuffer.capacity();
        raf.seek(byteBufferPosition);
        raf.readFully(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.capacity());
        int eocdOffsetInBuffer = findEocdOffset(byteBuffer);
        if (eocdOffsetInBuffer == -1) {
            // No EOCD record found in the buffer.
            return null;
        }

        // EOCD found
        ((Buffer) byteBuffer).position(eocdOffsetInBuffer);
        ByteBuffer endOfCentralDirectory = byteBuffer.slice();
        endOfCentralDirectory.order(ByteOrder.LITTLE_ENDIAN);
        long eocdStartPosition = byteBufferPosition + eocdOffsetInBuffer;
        return Pair.create(endOfCentralDirectory, Long.valueOf(eocdStartPosition));
    }

    /**
     * 判断给定 zip 文件是否有 zip64 所需格式 EOCD
     *
     * @param raf                    zip 文件
     * @param offsetOfFlobalCentryDir EOCD 实例所在开始位置
     */
    public static final boolean hasZip64EndLocator(RandomAccessFile raf, long offsetOfFlobalCentryDir)
            throws IOException {
        long offset = offsetOfFlobalCentryDir - ZIP64_LOCATOR_SIZE;
        if (offset < 0) return false;
        // zip64 定位记录位于 EOCD 前面 ZIP64_LOCATOR_SIZE 处
        raf.seek(offset);
        return raf.readInt() == ZIP64_LOCATOR_SIGNATURE;
    }

    /**
     * 从指定 Buffer 中查找 EOCD 实例可能的位置
     */
    private static int findEocdOffset(ByteBuffer byteBuffer) {
        checkLittleEndian(byteBuffer);
        int capacity = byteBuffer.capacity();
        // 剩余字节数不足 MIN_EOCD_SIZE
        if (capacity < MIN_EOCD_SIZE) {
            // Buffer can't possibly contain EOCD because it is too small.
            return -1;
        }
        // 从所有字节数 - 最小 EOCD 字节数 所在位置开始向前搜索
        int eocdOffset = capacity - MIN_EOCD_SIZE;
        int maxCommentLength = Math.min(eocdOffset, MAX_COMMENT_LENGTH);
        for (int i = 0; i <= maxCommentLength; i++) {
            // 从指定 byte buffer 尾部依次向前获取 4 字节 匹配 ZIP EOCD 标志
            if (byteBuffer.getInt(eocdOffset) == EOCD_SIGNATURE) {

                // 读取 COMMENT_LENGTH_OFFSET 处可能为注释长度的值
                int unsignedShort = byteBuffer.getShort(eocdOffset + 20) & 0xffff;
                // EOCD 申明注释长 与当前 i 一致
                if (unsignedShort == i) {
                    // EOCD found
                    return eocdOffset;
                }
            }
            eocdOffset--;
        }
        return -1;
    }


    private static void checkLittleEndian(ByteBuffer byteBuffer) {
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 80));
        }
    }


    /**
     * 从指定 byteBuffer 偏移量为 offset 中获取 32 位无符号整数值（4 字节）
     */
    private static long readUnsignedInt(ByteBuffer eocdRecord, int offset) {
        return eocdRecord.getInt(offset) & 0xffffffffL;
    }

    /**
     * 从指定 byteBuffer 偏移量为 offset 中获取 16 位无符号值（2 字节）
     *
     * @param eocdRecord 即 EOCD 实例指定段
     * @param offset     偏移量
     */
    private static int readUnsignedShort(ByteBuffer eocdRecord, int offset) {
        return eocdRecord.getShort(offset) & 0xffff;
    }

    /**
     * 从中央目录记录缓冲区 ByteBuffer 中提取 中央目录记录长
     * 在 central directory record header 中的偏移量 = CD_SIZE_OFFSET
     */
    public static long getCentralDirectorySize(ByteBuffer eocdRecord) {
        checkLittleEndian(eocdRecord);
        return readUnsignedInt(eocdRecord, eocdRecord.position() + CD_SIZE_OFFSET);
    }
}
