/*
 * Plain data holder for one module's metadata, with conversion to and from a JSON string and
 * ordering by versionCode. fromJson reads seven fields and returns null if the text is not valid
 * JSON or any value is missing or cannot be read as the needed type. toJson writes seven fields
 * and returns an empty string on failure. filePath is neither read nor written by either
 * conversion, so it is lost on a round trip.
 */
package com.vivo.unionsdk.module.model;

import app.crypto.util.StringDecoder;

import org.json.JSONObject;

public class ModuleInfo implements Comparable<ModuleInfo> {
    public String checksum;
    public boolean enabled;
    public String name;
    public int priority;
    public int size;
    public String downloadUrl;
    public String filePath;
    /**
     * Defaults to 0, the same value ModuleRequest reports when no module is installed.
     */
    public int versionCode = 0;

    @Override
    public int compareTo(ModuleInfo moduleInfo) {
        // Positive when this module is newer and negative when it is older, so versions 5 and 3
        // give 2, and 3 and 5 give -2; a null argument always counts as older.
        return moduleInfo == null ? 1 : this.versionCode - moduleInfo.versionCode;
    }

    @Override
    public String toString() {
        // Wraps the JSON form between two decoded strings; if toJson fails, only those two strings
        // are printed.
        return StringDecoder.decode(new byte[]{}, 84) + toJson(this) + StringDecoder.decode(new byte[]{}, 240);
    }

    public static ModuleInfo fromJson(String str) {
        try {
            ModuleInfo moduleInfo = new ModuleInfo();
            // Every field uses a get method that throws when the key is absent, so one missing
            // field makes the whole parse return null.
            JSONObject jSONObject = new JSONObject(str);
            moduleInfo.name = jSONObject.getString(StringDecoder.decode(new byte[]{}, 76));
            moduleInfo.versionCode = jSONObject.getInt(StringDecoder.decode(new byte[]{}, 1));
            moduleInfo.priority = jSONObject.getInt(StringDecoder.decode(new byte[]{}, 175));
            moduleInfo.checksum = jSONObject.getString(StringDecoder.decryptToString(new byte[]{}, 146));
            moduleInfo.downloadUrl = jSONObject.getString(StringDecoder.decryptToString(new byte[]{}, 108));
            moduleInfo.size = jSONObject.getInt(StringDecoder.decode(new byte[]{}, 102));
            moduleInfo.enabled = jSONObject.getBoolean(StringDecoder.decode(new byte[]{}, 214));
            return moduleInfo;
        } catch (Exception unused) {
            return null;
        }
    }

    public static String toJson(ModuleInfo moduleInfo) {
        JSONObject jSONObject = new JSONObject();
        try {
            // JSONObject.put removes a key whose value is null, so a null name, checksum or URL is
            // omitted, and fromJson then rejects the output.
            jSONObject.put(StringDecoder.decode(new byte[]{}, 241), moduleInfo.name);
            jSONObject.put(StringDecoder.decryptToString(new byte[]{}, 31), moduleInfo.versionCode);
            jSONObject.put(StringDecoder.decode(new byte[]{}, 247), moduleInfo.priority);
            jSONObject.put(StringDecoder.decryptToString(new byte[]{}, 78), moduleInfo.checksum);
            jSONObject.put(StringDecoder.decode(new byte[]{}, 181), moduleInfo.downloadUrl);
            jSONObject.put(StringDecoder.decryptToString(new byte[]{}, 150), moduleInfo.size);
            jSONObject.put(StringDecoder.decryptToString(new byte[]{}, 121), moduleInfo.enabled);
            return jSONObject.toString();
        } catch (Exception unused) {
            return "";
        }
    }
}
