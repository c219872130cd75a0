/*
 * Shared byte helpers for the anti-fraud code. hashString turns text into UTF-8 bytes, hashBytes
 * digests them with SHA-256, and toHex renders the digest as lowercase hex. isEnabled checks
 * permissions against the context AppContextHolder holds, and serialize turns report objects into
 * JSON.
 */
package com.vivo.mobilead.antifraud.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;

/**
 * The anti-fraud SDK's byte helpers: hex and Base64, SHA-256 hashes, reading a file, a report
 * object as JSON, and whether the app holds a permission.
 */
public final class BytesEncoder {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) throws IOException {
        if (bytes == null) {
            return "";
        }
        // Each byte becomes two characters, so a 32-byte SHA-256 digest gives 64 characters; an
        // empty array gives "".
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends negative bytes, and the mask keeps only the low four bits.
            // For example, byte 0xAB (-85) >> 4 is -6, and -6 & 0xF is 0xA, giving 'a'; then -85 &
            // 0xF is 0xB, giving 'b'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }

    public static String encode(byte[] bytes) {
        // NO_WRAP keeps the output on one line, with no line breaks.
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String hashBytes(byte[] bytes) throws IOException {
        try {
            // Any failure, including a null array, is rethrown as an IOException.
            return toHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public static String hashString(String value) {
        try {
            // An unsupported encoding raises an IOException subclass, so it is caught here; any
            // failure gives "".
            return hashBytes(value.getBytes("UTF-8"));
        } catch (IOException e) {
            return "";
        }
    }

    public static String readFile(File file) throws IOException {
        // A missing file throws before the try block. Once opened, the stream is closed in finally
        // even if reading fails. The whole file is held in memory.
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Whether the app holds the permission. */
    public static boolean isEnabled(String permission) {
        Context context = AppContextHolder.appContext;
        // Gives false until a context has been set, and also for a null or empty permission name.
        if (context == null || permission == null || permission.isEmpty()) {
            return false;
        }
        try {
            // Any exception from the permission check also gives false rather than being thrown.
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    /** A report object as JSON, through its toJsonObject(). */
    public static JSONObject serialize(Object object) {
        if (object == null) {
            return new JSONObject();
        }
        try {
            // getMethod sees only public methods, inherited ones included, so
            // ReportData.toJsonObject is found. A return value that is not a JSONObject gives an
            // empty object.
            Method method = object.getClass().getMethod("toJsonObject");
            Object json = method.invoke(object);
            return json instanceof JSONObject ? (JSONObject) json : new JSONObject();
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
