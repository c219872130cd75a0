/*
 * Manages on-disk ad download caches and the download-manager records that own them. Cache file
 * names come from encodeFileName, a deterministic Base64 form of a URL plus a suffix. Because of
 * that, getCacheFilePath, isCacheFileValid, findDownloadId and deleteCacheFile all resolve one URL
 * to one name. Both clean methods follow one pattern. They query every record, trim records beyond
 * five while collecting the file names still owned by records, then trim the cache directory to
 * five files per suffix group, sparing owned paths. Failures are swallowed, so callers get no
 * signal that cleanup or deletion failed.
 */
package com.vivo.mobilead.download;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.AdManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadCacheUtil {

    /**
     * Returns an empty string when the context is null or the URL is empty, so a File built from
     * the result names no cache entry.
     */
    public static String getCacheFilePath(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return "";
        } else {
            String cacheDirPath = context.getCacheDir() + StringDecoder.decodeString(new byte[]{}, 0xf0) + encodeFileName(url);
            // Below API 24 the path moves to external storage; if that lookup throws, the
            // cache-dir path built above is kept.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                try {
                    cacheDirPath = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decodeString(new byte[]{}, 0xb) + StringDecoder.decodeString(new byte[]{}, 0xf6) + encodeFileName(url);
                } catch (Exception e) {
                }
            }
            return cacheDirPath;
        }
    }

    /**
     * All-null filters return every record, and each is paused by id; an exception on one record
     * ends the loop silently, leaving later records running.
     */
    public static void pauseAllDownloads() {
        try {
            List<DownloadInfo> list = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (list != null && list.size() > 0) {
                for (DownloadInfo downloadInfo : list) {
                    DownloadManager.getInstance().pause(downloadInfo.getId());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The same URL always yields the same name, which lets findDownloadId match a record's hint
     * against a freshly encoded name. A null URL throws inside the try, so the initial default
     * value is returned.
     */
    public static String encodeFileName(String url) {
        String fileName = StringDecoder.decodeString(new byte[]{}, 0xaa);
        try {
            // NO_WRAP keeps the Base64 text free of line breaks so it can serve as a file name;
            // url.getBytes() uses the platform default charset.
            fileName = new String(Base64.encode(url.getBytes(), Base64.NO_WRAP), StringDecryptor.decryptToString(new byte[]{}, 0x87));
            fileName += StringDecoder.decodeString(new byte[]{}, 0x69);
        } catch (Exception e) {
            // ignore
        }
        return fileName;
    }

    /**
     * Caps download records at five, then caps cache-directory files at five per suffix group;
     * files whose path still belongs to a kept record are not deleted.
     */
    public static void cleanDownloadCache() {
        try {
            List<String> downloadFileNames = new ArrayList<>();
            List<DownloadInfo> downloads = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloads != null && downloads.size() > 0) {
                // 保存所有下载的文件
                for (DownloadInfo downloadInfo : downloads) {
                    downloadFileNames.add(downloadInfo.getFileName());
                }
                // 清除多余下载缓存库信息和文件
                while (downloads.size() > 5) {
                    // Removes from the front of the list the manager returned, so which records
                    // survive depends on that query's order. Each removal cancels the record,
                    // deletes its file and the suffixed companion, and drops the name from the
                    // keep set. Example: eight records lose their first three.
                    DownloadInfo downloadInfo = downloads.remove(0);
                    DownloadManager.getInstance().cancel(downloadInfo.getId());
                    deleteFile(downloadInfo.getFileName());
                    deleteFile(downloadInfo.getFileName() + StringDecryptor.decryptToString(new byte[]{}, 0xab));
                    downloadFileNames.remove(downloadInfo.getFileName());
                }
            }
            // 清理文件缓存
            Context context = AdManager2.getInstance().getContext();
            if (context != null) {
                File file = new File(context.getCacheDir() + StringDecryptor.decryptToString(new byte[]{}, 0x61));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    try {
                        file = new File(Environment.getExternalStorageDirectory().getPath() + StringDecoder.decodeString(new byte[]{}, 0x6) + StringDecryptor.decryptToString(new byte[]{}, 0xa8));
                    } catch (Exception e) {
                    }
                }
                // listFiles returns null when the directory is missing, handled below; its order
                // is not guaranteed, so the entries trimmed first are not necessarily the oldest.
                File[] files = file.listFiles();
                List<String> matchedPaths = new ArrayList<>();
                List<String> otherPaths = new ArrayList<>();
                if (files != null && files.length > 0) {
                    // 按文件后缀将缓存分到两个list中
                    for (File file1 : files) {
                        String path = file1.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            if (path.endsWith(StringDecryptor.decryptToString(new byte[]{}, 0x87))) {
                                matchedPaths.add(path);
                            } else {
                                otherPaths.add(path);
                            }
                        }
                    }

                    // 后缀匹配的缓存只保留5个
                    for (int i = 1, size = matchedPaths.size(); matchedPaths.size() > 5 && i < size; i++) {
                        // The loop ends once five entries remain; i < size only bounds the
                        // iteration count. With eight matches, sizes 8, 7 and 6 pass, three heads
                        // are processed, and five are left. A head owned by a record is not
                        // deleted but is still dropped, so fewer than three files may go. A
                        // decrypted substring is stripped from the path before the ownership check
                        // and the delete.
                        String path = matchedPaths.get(0).replace(StringDecryptor.decryptToString(new byte[]{}, 0x3d), "");
                        if (!downloadFileNames.contains(path)) {
                            File file1 = new File(path);
                            file1.delete();
                        }
                        matchedPaths.remove(0);
                    }

                    // 其余缓存只保留5个
                    for (int i = 1, size = otherPaths.size(); otherPaths.size() > 5 && i < size; i++) {
                        // Same trim for files without the matched suffix, checked by full path.
                        String path = otherPaths.get(0);
                        if (!downloadFileNames.contains(path)) {
                            File file1 = new File(path);
                            file1.delete();
                        }
                        otherPaths.remove(path);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * fileSize is in kilobytes, since it is compared with length / 1024. True only for an existing
     * file whose truncated size is strictly within 10 KB of fileSize.
     */
    public static boolean isCacheFileValid(Context context, String url, long fileSize) {
        boolean flag = false;
        if (context != null && !TextUtils.isEmpty(url)) {
            File file = new File(getCacheFilePath(context, url));
            // Integer division truncates: 505,000 bytes gives 493, which passes for fileSize 500
            // (490 < 493 < 510) but fails for 503, because 493 is not above 493.
            long cachedSizeKb = file.length() / 1024;
            if (file.exists() && cachedSizeKb > fileSize - 10 && cachedSizeKb < fileSize + 10) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Null or empty paths are skipped; a failed delete is ignored.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Same as cleanDownloadCache, with a first pass that cancels and deletes records last modified
     * more than 48 hours ago (172,800,000 ms).
     */
    public static void cleanExpiredCache() {
        try {
            List<String> downloadFileNames = new ArrayList<>();
            List<DownloadInfo> downloads = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloads != null && downloads.size() > 0) {
                // 删除超过48小时的下载，保存其余下载缓存文件
                for (DownloadInfo downloadInfo : downloads) {
                    // Expired records are cancelled and their files deleted but stay in downloads,
                    // so the five-record cap below still counts them; only non-expired file names
                    // enter the keep set.
                    if (System.currentTimeMillis() - downloadInfo.getLastMod() > 48 * DateUtils.HOUR_IN_MILLIS) {
                        DownloadManager.getInstance().cancel(downloadInfo.getId());
                        deleteFile(downloadInfo.getFileName());
                        deleteFile(downloadInfo.getFileName() + StringDecryptor.decryptToString(new byte[]{}, 0xac));
                    } else {
                        downloadFileNames.add(downloadInfo.getFileName());
                    }
                }
                // 清除多余下载缓存库信息和文件
                while (downloads.size() > 5) {
                    // Front removal as in cleanDownloadCache: cancel, delete the file and its
                    // suffixed companion, and drop the name from the keep set.
                    DownloadInfo downloadInfo = downloads.remove(0);
                    DownloadManager.getInstance().cancel(downloadInfo.getId());
                    deleteFile(downloadInfo.getFileName());
                    deleteFile(downloadInfo.getFileName() + StringDecoder.decodeString(new byte[]{}, 0xcc));
                    downloadFileNames.remove(downloadInfo.getFileName());
                }
            }
            // 清理文件缓存
            Context context = AdManager2.getInstance().getContext();
            if (context != null) {
                File file = new File(context.getCacheDir() + StringDecryptor.decryptToString(new byte[]{}, 0xd7));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    try {
                        file = new File(Environment.getExternalStorageDirectory().getPath() + StringDecoder.decodeString(new byte[]{}, 0x5b) + StringDecoder.decodeString(new byte[]{}, 0xe9));
                    } catch (Exception e) {
                    }
                }
                File[] files = file.listFiles();
                List<String> matchedPaths = new ArrayList<>();
                List<String> otherPaths = new ArrayList<>();
                if (files != null && files.length > 0) {
                    // 按文件后缀将缓存分到两个list中
                    for (File file1 : files) {
                        String path = file1.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            // Suffix split and five-per-group trims match cleanDownloadCache,
                            // including that owned entries are spared yet still counted off.
                            if (path.endsWith(StringDecryptor.decryptToString(new byte[]{}, 0xfc))) {
                                matchedPaths.add(path);
                            } else {
                                otherPaths.add(path);
                            }
                        }
                    }

                    // 后缀匹配的缓存只保留5个
                    for (int i = 1, size = matchedPaths.size(); matchedPaths.size() > 5 && i < size; i++) {
                        String path = matchedPaths.get(0).replace(StringDecryptor.decryptToString(new byte[]{}, 0x7), "");
                        if (!downloadFileNames.contains(path)) {
                            File file1 = new File(path);
                            file1.delete();
                        }
                        matchedPaths.remove(0);
                    }

                    // 其余缓存只保留5个
                    for (int i = 1, size = otherPaths.size(); otherPaths.size() > 5 && i < size; i++) {
                        String path = otherPaths.get(0);
                        if (!downloadFileNames.contains(path)) {
                            File file1 = new File(path);
                            file1.delete();
                        }
                        otherPaths.remove(path);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Finds records for the URL and returns the id of the first whose hint equals fileName's
     * encoding, with or without an extra suffix. Returns -1 for an empty URL, no match, or any
     * exception. The hint is compared with fileName's encoding, not the URL's.
     */
    public static long findDownloadId(String url, String fileName) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        try {
            List<DownloadInfo> list = DownloadManager.getInstance().queryDownloads(null, new String[]{url}, null);
            if (list != null && list.size() > 0) {
                for (DownloadInfo downloadInfo : list) {
                    // encodeFileName runs twice per record; both calls return the same string
                    // because the encoding is deterministic.
                    if (encodeFileName(fileName).equals(downloadInfo.getHint()) ||
                            (encodeFileName(fileName) + StringDecoder.decodeString(new byte[]{}, 0xa4)).equals(downloadInfo.getHint())) {
                        return downloadInfo.getId();
                    }
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Resolves the path with AdManager2's context; if that context is null, getCacheFilePath
     * returns an empty string and no file is removed.
     */
    public static void deleteCacheFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            File file = new File(getCacheFilePath(AdManager2.getInstance().getContext(), url));
            file.delete();
        } catch (Exception e) {
        }
    }
}
