/*
 * Builds string maps of report parameters whose keys and several values are decoded constants.
 * buildReportParams gathers ad fields, two elapsed-time values and an optional Base64 extra, then
 * merges in the uuid and slot width from getBaseParams. addLocationParams writes the coordinates
 * and an optional Base64 polygon into a given or new map.
 */
package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.response.ResponseParser.AdConstants;

import java.util.HashMap;
import java.util.Map;

public class ReportParamUtils {

    /**
     * Returns a new map holding only the uuid and the slot width as a decimal string.
     */
    public static Map<String, String> getBaseParams(String uuid, int slotwidth) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 31), uuid);
        params.put(StringDecoder.decode(new byte[]{}, 35), String.valueOf(slotwidth));
        return params;
    }

    /**
     * Creates a map when params is null and returns it, so callers should use the return value.
     * Doubles are turned into text by concatenation; for example, 39.9 becomes "39.9".
     */
    public static Map<String, String> addLocationParams(double latitude, double longitude, double radius, String polygon, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(StringDecryptor.decryptToString(new byte[]{}, 59), "" + radius);
        params.put(StringDecoder.decode(new byte[]{}, 30), "" + latitude);
        params.put(StringDecoder.decode(new byte[]{}, 137), "" + longitude);
        if (!TextUtils.isEmpty(polygon)) {
            // Flag 2 is Base64.NO_WRAP, so the encoded value has no line breaks. getBytes uses the
            // platform default charset.
            polygon = Base64.encodeToString(polygon.getBytes(), 2);
            params.put(StringDecryptor.decryptToString(new byte[]{}, 102), polygon);
        }
        return params;
    }

    /**
     * data must be non-null; its fields are read without checks.
     */
    public static Map<String, String> buildReportParams(AdData data, int type, int location, String uuid, int slotWidth, String extra) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 185), data.getRequestKey());
        params.put(StringDecryptor.decryptToString(new byte[]{}, 203), data.getIcon());
        params.put(StringDecryptor.decryptToString(new byte[]{}, 220), String.valueOf(location));
        params.put(StringDecoder.decode(new byte[]{}, 66), data.getAppName());
        params.put(StringDecryptor.decryptToString(new byte[]{}, 16), String.valueOf(data.getLoopCount()));
        // Only one title is written: the tag info's when present, otherwise the material info's.
        if (data.getTagInfo() != null) {
            params.put(StringDecryptor.decryptToString(new byte[]{}, 140), data.getTagInfo().getTitle());
        } else if (data.getMaterialInfo() != null) {
            params.put(StringDecoder.decode(new byte[]{}, 221), data.getMaterialInfo().getTitle());
        }
        // -1 takes the place of the code when there is no report config.
        params.put(StringDecryptor.decryptToString(new byte[]{}, 233), String.valueOf(data.getReportConfig() == null ? -1 : data.getReportConfig().getCode()));
        params.put(StringDecoder.decode(new byte[]{}, 2), String.valueOf(AdConstants.defaultValue));
        params.put(StringDecoder.decode(new byte[]{}, 25), String.valueOf(1));
        params.put(StringDecoder.decode(new byte[]{}, 2), String.valueOf(type));
        params.put(StringDecoder.decode(new byte[]{}, 227), String.valueOf(data.getSubType()));
        // A single timestamp feeds both deltas. Example: curTime 10000 and first load time 7500
        // give "2500".
        long curTime = System.currentTimeMillis();
        params.put(StringDecoder.decode(new byte[]{}, 140), String.valueOf(curTime - AdReportUtil.parseTimestamp(data.getLoadTime())));
        params.put(StringDecoder.decode(new byte[]{}, 168), String.valueOf(curTime - data.getFirstLoadTime()));

        if (!TextUtils.isEmpty(extra)) {
            extra = Base64.encodeToString(extra.getBytes(), 2);
            params.put(StringDecryptor.decryptToString(new byte[]{}, 69), extra);
        }

        // Because putAll runs last, any key shared with getBaseParams takes the base value.
        params.putAll(getBaseParams(uuid, slotWidth));
        params.put(StringDecoder.decode(new byte[]{}, 3), StringDecryptor.decryptToString(new byte[]{}, 184));
        return params;
    }


}
