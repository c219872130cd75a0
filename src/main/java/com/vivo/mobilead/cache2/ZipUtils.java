/*
 * Extracts a zip stream into a folder and deletes file trees, either at once or on a worker
 * thread. For each entry, unzip either makes the directory or deletes any old file, creates a new
 * one and copies the entry's bytes into it. Any exception is logged and makes unzip return false,
 * and so does a name containing the rejected substring. Files written before that point stay on
 * disk. deleteInBackground runs deleteRecursively on the worker pool while holding a lock on the
 * ZipUtils class.
 */
package com.vivo.mobilead.cache2;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
  public static boolean unzip(String path, InputStream in) {
    File destinationFolder = new File(path);
    ZipInputStream zipIn = null;
    OutputStream out = null;
    try {
      if (!destinationFolder.exists()) {
        mkdirs(destinationFolder);
      }
      // Each output path is this prefix followed by the raw entry name.
      String canonicalizationPath = destinationFolder.getAbsolutePath() + StringDecoder.decodeString(new byte[]{}, 109);
      // On Android N and later, entry names are read with an explicit charset; earlier versions
      // use the ZipInputStream default.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Charset charset = Charset.forName(StringDecryptor.decryptToString(new byte[]{}, 249));
        zipIn = new ZipInputStream(in, charset);
      } else {
        zipIn = new ZipInputStream(in);
      }
      byte[] buffer = new byte[20480];
      int bytesRead = 0;
      for (ZipEntry entry = zipIn.getNextEntry(); entry != null; entry = zipIn.getNextEntry()) {
        File file = new File(canonicalizationPath + entry.getName());

        // A match ends the whole extraction, not just this entry, but finally still closes both
        // streams.
        if (entry.getName().contains(StringDecoder.decodeString(new byte[]{}, 119))) {
          return false;
        }
        if (entry.isDirectory()) {
          mkdirs(file);
        } else {
          try {
            if (file.exists()) {
              file.delete();
            }
          } catch (Exception e) {
          }
          createFileWithParents(file);
          // out is declared before try so that finally can close it if copying throws.
          out = new FileOutputStream(file);
          // a read of 0 bytes is retried once; a second 0 is treated as an error
          while ((bytesRead = zipIn.read(buffer, 0, 4096)) > 0
              || (bytesRead == 0 && (bytesRead = zipIn.read(buffer, 0, 4096)) >= 0)) {
            if (bytesRead == 0) {
              closeQuietly(out);
              throw new IOException(StringDecryptor.decryptToString(new byte[]{}, 249));
            }
            out.write(buffer, 0, bytesRead);
          }
          closeQuietly(out);
        }
      }
      return true;
    } catch (Exception ex) {
      DebugLog.logDebug(StringDecoder.decodeString(new byte[]{}, 42), ex.getMessage());
    } finally {
      // out may already be closed here. A failing flush is ignored and close is called again.
      if (out != null) {
        try {
          out.flush();
        } catch (Exception e) {
        }
        closeQuietly(out);
      }
      if (zipIn != null) {
        closeQuietly(zipIn);
      }
    }
    return false;
  }

  private static boolean mkdirs(File dir) {
    try {
      // walk up dir hierarchy to find first dir that exists
      Stack<File> dirs = new Stack<File>();
      // Example: if /a exists but /a/b/c does not, c and then b are pushed, and they are popped as
      // b and then c, so parents are made first. Creation stops at the first mkdir that fails.
      while (dir != null && !dir.exists()) {
        dirs.push(dir);
        dir = dir.getParentFile();
      }
      boolean success = true;
      while (dirs.size() > 0 && success) {
        success = dirs.pop().mkdir() && success;
      }
      return success;
    } catch (Exception e) {
    }
    return false;
  }

  private static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (Throwable t) {
    }
  }

  public static void deleteInBackground(final String path) {
    ThreadUtils2.postToWorkerPool(new SafeRunnable() {
      @Override
      public void safelyRun() {
        try {
          if (!TextUtils.isEmpty(path)) {
            // The lock only orders background deletions against each other; direct calls to
            // deleteRecursively do not take it.
            synchronized (ZipUtils.class) {
              deleteRecursively(new File(path));
            }
          }
        } catch (Throwable e) {
          DebugLog.logDebug(StringDecryptor.decryptToString(new byte[]{}, 103), e.getMessage());
        }
      }
    });
  }

  /**
   * Children are deleted before their directory, because File.delete fails on a non-empty
   * directory. Failed deletes are ignored.
   */
  public static void deleteRecursively(File file) {
    if (file == null || !file.exists()) {
      return;
    }
    if (file.isDirectory()) {
      File[] files = file.listFiles();
      if (files != null && files.length > 0) {
        for (File f : files) {
          deleteRecursively(f);
        }
      }
    }
    file.delete();
  }

  private static boolean createFileWithParents(File destPath) throws IOException {
    File dir = destPath.getParentFile();

    if (dir != null && !dir.exists())
      mkdirs(dir);
    try {
      // createNewFile returns false if the file exists, so unzip deletes old files first. An
      // IOException reaches unzip's catch, which logs it and returns false.
      return destPath.createNewFile();
    } catch (IOException ex) {
      throw ex;
    }
  }
}
