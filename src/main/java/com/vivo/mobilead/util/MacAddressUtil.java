/*
 * Finds the device's MAC address as a string and picks a strategy by Android API level. Below M it
 * asks WifiManager for the connection info. From M up to N it uses getMacByShell, which runs a
 * shell command and keeps the first output line; if that is empty, it reads a file and keeps the
 * first 17 upper-cased characters. From N on it tries the shell path, then the hardware address of
 * a named network interface, then filtered command output, and takes the first non-empty one. The
 * helpers catch their own exceptions, log them, and fall back to an empty string or null.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * The util for getting the mac address
 */
public class MacAddressUtil {
    
    private static final String TAG = StringDecoder.decryptToString(new byte[]{}, 92);
    
    /**
     * Returns the empty string when WifiManager or its connection info is missing, or when any
     * exception is thrown (that case is logged through VOpenLog). Otherwise it returns whatever
     * WifiInfo.getMacAddress gives.
     */
    private static String getWifiMacAddress(Context context) {
        String mac = "";
        
        
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext()
                    .getSystemService(
                            StringDecryptor.decrypt(new byte[]{}, 80));
            if (wm != null) {
                WifiInfo winfo = wm.getConnectionInfo();
                if (winfo != null) {
                    mac = winfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            VOpenLog.w(TAG, "" + e.getMessage());
        }
        return mac;
    }

    /**
     * 获取设备中可用的MAC地址
     *
     * @param context The context of the app
     * @return The mac address
     */
    public static String getMacAddress(Context context) {
        String resultMac = null;
        // The three ranges cover every API level: level 22 takes this branch, 23 takes the shell
        // path, and 24 or above takes the three-step chain.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            DebugLog.logDebug(StringDecoder.decryptToString(new byte[]{}, 197), StringDecryptor.decrypt(new byte[]{}, 201));
            return getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DebugLog.logDebug(StringDecryptor.decrypt(new byte[]{}, 184), StringDecryptor.decrypt(new byte[]{}, 130));
            return getMacByShell(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DebugLog.logDebug(StringDecoder.decryptToString(new byte[]{}, 54), StringDecryptor.decrypt(new byte[]{}, 120));
            // The emptiness test and the assignment each call getMacByShell, so the command runs
            // twice when this branch is taken.
            if (!TextUtils.isEmpty(getMacByShell(context))) {
                DebugLog.logDebug(StringDecryptor.decrypt(new byte[]{}, 232), StringDecryptor.decrypt(new byte[]{}, 84));
                resultMac = getMacByShell(context);
            } else if (!TextUtils.isEmpty(getMacFromNetworkInterface())) {
                DebugLog.logDebug(StringDecryptor.decrypt(new byte[]{}, 143), StringDecoder.decryptToString(new byte[]{}, 58));
                resultMac = getMacFromNetworkInterface();
            } else {
                DebugLog.logDebug(StringDecoder.decryptToString(new byte[]{}, 254), StringDecoder.decryptToString(new byte[]{}, 20));
                // Last resort, and its result is returned even when it is empty.
                resultMac = getMacFromCommandOutput();
            }
        }

        return resultMac;
    }

    /**
     * 通过linux的shell cmd命令执行方式获取MAC地址，取输出的第一行，失败时读取文件
     */
    private static String getMacByShell(Context context) {
        // Below M, a non-empty address from getMacFromWifiInfo is returned without running any
        // command.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String macAddress = getMacFromWifiInfo(context);
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress;
            }
        }

        String mac = "";
        String line = "";
        InputStreamReader streamReader = null;
        LineNumberReader input = null;

        try {
            Process process = Runtime.getRuntime().exec(StringDecoder.decryptToString(new byte[]{}, 12));
            streamReader = new InputStreamReader(process.getInputStream());
            input = new LineNumberReader(streamReader);

            // line starts non-null so the body runs at least once; the loop stops at the first
            // line read, trimmed into mac, or when readLine returns null at end of stream.
            for (; null != line; ) {
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }

        } catch (Exception ex) {
            DebugLog.logDebug(TAG, StringDecoder.decryptToString(new byte[]{}, 166) + ex.toString());
        } finally {
            FileUtils2.closeQuietly(streamReader);
            FileUtils2.closeQuietly(input);
        }

        // Falls back to the file when the command printed nothing or threw. substring(0, 17)
        // throws when the content is shorter than 17 characters, including the empty string
        // readFileContent returns on failure; that is caught and mac stays empty.
        if (TextUtils.isEmpty(mac)) {
            try {
                mac = readFileContent(StringDecoder.decryptToString(new byte[]{}, 74)).toUpperCase().substring(0, 17);
            } catch (Exception e) {
                DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 48) + e.toString());
            }
        }

        return mac;
    }

    /**
     * 获取wifiMac
     */
    private static String getMacFromWifiInfo(Context context) {
        // Returns the empty string when the permission check fails, when the connection info is
        // null, or on any exception, such as a null WifiManager.
        try {
            WifiManager wifiMan;
            WifiInfo wifiInfo;
            if (isPermissionGranted(context)) {
                wifiMan = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decryptToString(new byte[]{}, 68));
                wifiInfo = wifiMan.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecoder.decryptToString(new byte[]{}, 100) + e.getMessage());
        }
        return "";
    }

    private static boolean isPermissionGranted(Context context) {
        // Returns true only when checkCallingOrSelfPermission reports PERMISSION_GRANTED, and logs
        // at debug level only in that case; a denial is silent.
        final int perm = context.checkCallingOrSelfPermission(
                StringDecryptor.decrypt(new byte[]{}, 136));
        if (PackageManager.PERMISSION_GRANTED == perm) {
            DebugLog.logDebug(TAG + StringDecoder.decryptToString(new byte[]{}, 212), StringDecryptor.decrypt(new byte[]{}, 169));

            return true;
        } else {
            return false;
        }
    }


    /**
     * 获取mac地址
     */
    private static String getMacFromCommandOutput() {
        // execCommandUntil gives the first output line that contains the filter, or null when no
        // line matched.
        String output = execCommandUntil(StringDecryptor.decrypt(new byte[]{}, 139), StringDecryptor.decrypt(new byte[]{}, 117));
        if (output == null) {
            return StringDecryptor.decrypt(new byte[]{}, 214);
        }
        // When a marker is present, the text kept starts six characters past the first index of a
        // second search string and stops before the last character. For example, an index of 10 in
        // a 40-character line gives substring(16, 39).
        if ((output.length() > 0)) {
            boolean right = output.contains(StringDecryptor.decrypt(new byte[]{}, 146));
            if (right) {
                output = output.substring(output.indexOf(StringDecryptor.decrypt(new byte[]{}, 212)) + 6, output.length() - 1);
            }
        }

        return output;
    }

    /**
     * 执行shell命令，返回第一条包含filter的输出行（没有时为null），出错时返回之前读到的输出
     */
    private static String execCommandUntil(String cmd, String filter) {
        // result collects the lines read before the matching one, but it is returned only from the
        // catch block.
        String result = "";
        String line;
        InputStreamReader streamReader = null;
        BufferedReader in = null;
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            streamReader = new InputStreamReader(process.getInputStream());
            in = new BufferedReader(streamReader);
            while ((line = in.readLine()) != null) {
                // The matching line is never appended to result; normal completion returns that
                // line itself, or null when the stream ended without a match.
                if (line.contains(filter)) {
                    break;
                }
                result += line;
            }
        } catch (Exception ex) {
            DebugLog.logVerbose(TAG, StringDecryptor.decrypt(new byte[]{}, 133) + ex);
            // finally still closes both readers after this early return.
            return result;
        } finally {
            FileUtils2.closeQuietly(in);
            FileUtils2.closeQuietly(streamReader);
        }
        return line;
    }


    /**
     * 获取网络接口中的mac地址
     */
    private static String getMacFromNetworkInterface() {
        String macAddress;
        StringBuilder buf = null;

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            // Only the first interface whose name matches, ignoring case, is used; null is
            // returned when none matches or when enumeration throws.
            for (NetworkInterface nif : interfaces) {
                if (nif.getName().equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 255))) {
                    byte[] mac = nif.getHardwareAddress();
                    // An interface without a readable hardware address yields null instead of
                    // continuing the search.
                    if (mac == null) {
                        return null;
                    }
                    buf = new StringBuilder();
                    for (byte b : mac) {
                        buf.append(String.format(StringDecoder.decryptToString(new byte[]{}, 170), b));
                    }
                    // The last character of the built string is removed; an empty address array
                    // leaves buf empty, so the empty string is returned.
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }

                    return buf.toString();
                }
            }
        } catch (Exception ex) {
            DebugLog.logDebug(TAG, StringDecoder.decryptToString(new byte[]{}, 105) + ex);
        }

        macAddress = null;

        return macAddress;
    }

    /**
     * 读取文件内容，失败时返回空字符串
     */
    private static String readFileContent(String fileName) throws Exception {
        // Any Exception while opening or reading is logged, the reader is closed, and the empty
        // string is returned. Any other Throwable closes the reader and is rethrown. On success
        // the reader is closed here and the text is returned.
        FileReader in = null;
        String bufferData;
        try {
            in = new FileReader(fileName);
            bufferData = readText(in);
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecoder.decryptToString(new byte[]{}, 247) + e.getMessage());
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    DebugLog.logDebug(TAG, StringDecoder.decryptToString(new byte[]{}, 142) + e2.getMessage());
                }
            }
            return "";
        } catch (Throwable t) {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    DebugLog.logDebug(TAG, StringDecryptor.decrypt(new byte[]{}, 157) + e.getMessage());
                }
            }
            throw t;
        }

        try {
            in.close();
        } catch (Exception e) {
            DebugLog.logDebug(TAG, StringDecoder.decryptToString(new byte[]{}, 207) + e.getMessage());
        }

        return bufferData;
    }

    /**
     * Reads in 4096-char chunks until read returns -1, appending only the n chars actually read
     * each time. For example, 10000 chars arrive as 4096, 4096 and 1808. The caller owns the
     * reader and closes it.
     */
    private static String readText(Reader reader) throws Exception {
        StringBuilder output = new StringBuilder();
        char[] buffer = new char[4096];
        int n;
        while ((n = reader.read(buffer)) >= 0) {
            output.append(buffer, 0, n);
        }

        return output.toString();
    }
}
