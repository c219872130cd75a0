/*
 * Builds the query text for ad report URLs and gathers the device and app values that go into
 * them. replacePlaceholders walks a parameter map and hands each pair to appendParams, which
 * URL-encodes it through appendParam. A value holding a nested query is split: its first piece is
 * appended, and the rest is parsed by parseQuery and fed back into replacePlaceholders, so the two
 * public methods recurse into each other. putDeviceInfo fills a caller's map in place with build,
 * screen, network, identifier and privacy values, and filterKeys copies a chosen subset of such a
 * map. No state is kept between calls except one shared empty array.
 */
package com.vivo.mobilead.net;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.DeviceIdManager;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.PrivacyInfoManager;
import com.vivo.mobilead.util.TimeUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReportParams {
    /**
     * A zero-length array has no elements to change, so this one instance is handed to every
     * caller of getEmptyArray.
     */
    private static String[] emptyArray = new String[0];

    /**
     * Entries are appended in the map's iteration order, which is unspecified for a HashMap. A
     * null url or map returns the url as given, and entries with a null key are skipped. After
     * appending, the url is returned unchanged if it contains a certain marker text; otherwise the
     * first match of a pattern is replaced once, and replaceFirst reads that first argument as a
     * regular expression.
     */
    public static String replacePlaceholders(String url, Map<String, String> params) {
        if (url != null && params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key != null) {
                    url = appendParams(url, key, value);
                }
            }
            if (url.contains(StringDecoder.decode(new byte[]{}, 116))) {
                return url;
            }
            return url.replaceFirst(StringDecryptor.decryptToString(new byte[]{}, 177), StringDecryptor.decryptToString(new byte[]{}, 54));
        }
        return url;
    }

    /**
     * Key and value are each URL-encoded, and if encoding fails the raw text is kept after
     * printing the stack trace. A null value is not encoded, and string concatenation writes it as
     * the text null.
     */
    private static String appendParam(String url, String key, String value) {
        if (key == null) {
            return url;
        }
        try {
            key = URLEncoder.encode(key, StringDecryptor.decryptToString(new byte[]{}, 160));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 254));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return url + StringDecryptor.decryptToString(new byte[]{}, 143) + key + StringDecoder.decode(new byte[]{}, 135) + value;
    }

    /**
     * Each regex match adds group 1 as the key and group 2 as the value, and a later match with
     * the same key overwrites the earlier one. Null or blank input gives an empty map, never null.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && query.trim().length() > 0) {
            Matcher m = Pattern.compile(StringDecoder.decode(new byte[]{}, 143)).matcher(query);
            while (m.find()) {
                params.put(m.group(1), m.group(2));
            }
        }
        return params;
    }

    /**
     * An empty or null trackUrl leaves whole unchanged. data is split on a separator pattern; when
     * it is null or blank, or holds no separator, the whole data string becomes the value.
     */
    public static String appendParams(String whole, String trackUrl, String data) {
        if (TextUtils.isEmpty(trackUrl)) {
            return whole;
        }
        String[] parts = null;
        if (data != null && data.trim().length() > 0) {
            parts = data.split(StringDecryptor.decryptToString(new byte[]{}, 226));
        }
        // String.split drops trailing empty pieces, so data ending in a lone separator yields one
        // part and is appended whole. In the split case, parts[0].length() + 1 skips exactly one
        // character after the first piece. The parsed pairs go back through replacePlaceholders,
        // which calls this method again for each pair.
        if (parts == null || parts.length <= 1) {
            return appendParam(whole, trackUrl, data);
        }
        // The first part is appended as the value, the remainder is parsed into further parameters
        return replacePlaceholders(appendParam(whole, trackUrl, parts[0]), parseQuery(data.substring(parts[0].length() + 1)));
    }

    /**
     * Writes into the caller's map in place and returns nothing; a null map is ignored. All puts
     * share one try block, so an exception partway through keeps the entries already written and
     * skips the rest. Values passed through urlEncode are encoded, and the others are stored raw.
     */
    public static void putDeviceInfo(Map<String, String> params) {
        if (params == null) {
            return;
        }
        try {
            params.put(StringDecryptor.decryptToString(new byte[]{}, 191), urlEncode(Build.VERSION.RELEASE));
            params.put(StringDecoder.decode(new byte[]{}, 247), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
            params.put(StringDecryptor.decryptToString(new byte[]{}, 150), urlEncode(String.valueOf(Build.MANUFACTURER)));
            params.put(StringDecryptor.decryptToString(new byte[]{}, 15), urlEncode(String.valueOf(System.currentTimeMillis())));
            params.put(StringDecoder.decode(new byte[]{}, 175), SystemUtils.getProductName());
            // Screen, model, network, agent, carrier and similar entries need an app context, so
            // they are added only when AdManager2 holds one.
            Context context = AdManager2.getInstance().getContext();
            if (context != null) {
                params.put(StringDecryptor.decryptToString(new byte[]{}, 199), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getScreenWidth())));
                params.put(StringDecryptor.decryptToString(new byte[]{}, 64), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getScreenHeight())));
                params.put(StringDecoder.decode(new byte[]{}, 131), urlEncode(DeviceInfo.getInstance(context).getModel()));
                params.put(StringDecryptor.decryptToString(new byte[]{}, 195), String.valueOf(DeviceInfo.getInstance(context).getDensity()));
                params.put(StringDecoder.decode(new byte[]{}, 212), String.valueOf(DeviceInfo.getInstance(context).getDpi()));
                params.put(StringDecryptor.decryptToString(new byte[]{}, 236), urlEncode(String.valueOf(NetworkUtils.getNetworkType2(AdManager2.getInstance().getContext()))));
                params.put(StringDecoder.decode(new byte[]{}, 4), urlEncode(DeviceInfo.getInstance(context).getUserAgent()));
                params.put(StringDecoder.decode(new byte[]{}, 29), PrivacyInfoManager.getInstance().getVaid());
                String macAddress = DeviceInfo.getInstance(context).getMacAddress();
                if (!TextUtils.isEmpty(macAddress)) {
                    params.put(StringDecryptor.decryptToString(new byte[]{}, 154), urlEncode(macAddress));
                }
                String geoStr = PrivacyInfoManager.getInstance().getGeoInfo();
                if (!TextUtils.isEmpty(geoStr)) {
                    params.put(StringDecoder.decode(new byte[]{}, 165), urlEncode(geoStr));
                }
                params.put(StringDecryptor.decryptToString(new byte[]{}, 187), DeviceInfo.getInstance(context).getCarrier());
                params.put(StringDecoder.decode(new byte[]{}, 175), String.valueOf(DeviceInfo.getInstance(context).getOrientation()));
                params.put(StringDecryptor.decryptToString(new byte[]{}, 114), String.valueOf(DeviceInfo.getInstance(context).getBootElapsedTime()));
                params.put(StringDecryptor.decryptToString(new byte[]{}, 210), DeviceInfo.getInstance(context).getLanguage());
            }
            params.put(StringDecoder.decode(new byte[]{}, 81), String.valueOf(6151));
            params.put(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 204));
            params.put(StringDecryptor.decryptToString(new byte[]{}, 52), String.valueOf(3));
            params.put(StringDecryptor.decryptToString(new byte[]{}, 62), StringDecryptor.decryptToString(new byte[]{}, 31));
            // imei starts empty and is read from PrivacyInfoManager only when a context exists.
            String imei = "";
            params.put(StringDecryptor.decryptToString(new byte[]{}, 61), urlEncode(String.valueOf(AdManager2.getInstance().getMediaId())));
            if (context != null) {
                imei = PrivacyInfoManager.getInstance().getImeiValue();
            }
            // When no usable value came back (empty, or equal to a fixed marker value), the id is
            // taken from DeviceIdManager instead. With a context, a 1 or 0 flag also records
            // whether the permission named below is granted.
            if (TextUtils.isEmpty(imei) || StringDecryptor.decryptToString(new byte[]{}, 86).equals(imei)) {
                imei = DeviceIdManager.getInstance().getImei();
                if (context != null) {
                    // checkSelfPermission exists only from API 23 (M), so older versions use
                    // checkPermission with this process's pid and uid.
                    int permissionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.checkSelfPermission(StringDecryptor.decryptToString(new byte[]{}, 8)) : context.checkPermission(StringDecoder.decode(new byte[]{}, 191), Process.myPid(), Process.myUid());
                    // 1 when the permission is granted, otherwise 0
                    params.put(StringDecryptor.decryptToString(new byte[]{}, 232), String.valueOf(permissionCode == PackageManager.PERMISSION_GRANTED ? 1 : 0));
                }
            }
            // If imei is null here, urlEncode returns null and the entry is stored as null.
            params.put(StringDecoder.decode(new byte[]{}, 41), urlEncode(imei));
            params.put(StringDecoder.decode(new byte[]{}, 250), urlEncode(PrivacyInfoManager.getInstance().getAndroidIdValue()));
            // A zero offset is treated as unknown, and the entry is omitted.
            if (TimeUtils.getServerTimeOffset() != 0L) {
                params.put(StringDecoder.decode(new byte[]{}, 236), String.valueOf(TimeUtils.getServerTimeOffset()));
            }
            String oaid = PrivacyInfoManager.getInstance().getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                params.put(StringDecryptor.decryptToString(new byte[]{}, 149), oaid);
            }
            // Location accuracy is added only alongside a non-empty location and a context.
            String location = PrivacyInfoManager.getInstance().getLocationValue();
            if (!TextUtils.isEmpty(location)) {
                params.put(StringDecoder.decode(new byte[]{}, 60), urlEncode(location));
                if (context != null) {
                    params.put(StringDecoder.decode(new byte[]{}, 7), String.valueOf(DeviceInfo.getInstance(context).getLocationAccuracy()));
                }
            }
            params.put(StringDecoder.decode(new byte[]{}, 215), PrivacyInfoManager.getInstance().getAaid());
            params.put(StringDecryptor.decryptToString(new byte[]{}, 206), PrivacyInfoManager.getInstance().getUdid());
            params.put(StringDecryptor.decryptToString(new byte[]{}, 55), PrivacyInfoManager.getInstance().getSerial());
            params.put(StringDecoder.decode(new byte[]{}, 83), String.valueOf(PrivacyInfoManager.getInstance().getPrivacyState()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any encoding failure returns the input unchanged. For a null input URLEncoder throws a
     * NullPointerException, which is caught, so the result is null.
     */
    private static String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, StringDecoder.decode(new byte[]{}, 222));
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * Returns a new map holding only the listed keys found in paramsMap, including keys whose
     * value is null. Null or empty inputs give an empty map, and keys listed twice are simply
     * written twice.
     */
    public static Map<String, String> filterKeys(Map<String, String> paramsMap, String[] params) {
        Map<String, String> filterMap = new HashMap<>();
        if (!(paramsMap == null || paramsMap.isEmpty() || params == null || params.length <= 0)) {
            for (String filterKey : params) {
                if (paramsMap.containsKey(filterKey)) {
                    filterMap.put(filterKey, paramsMap.get(filterKey));
                }
            }
        }
        return filterMap;
    }

    public static String[] getEmptyArray() {
        return emptyArray;
    }
}
