package com.vivo.unionsdk.module.model;

import protect.runtime.text.codec.impl.TextDecoder;
import protect.runtime.text.codec.impl.TextDecryptor;

import org.json.JSONObject;

public class ModuleInfo implements Comparable<ModuleInfo> {
    public String checksum;
    public boolean enabled;
    public String name;
    public int priority;
    public int size;
    public String downloadUrl;
    public int versionCode = 0;

    @Override
    public int compareTo(ModuleInfo moduleInfo) {
        return moduleInfo == null ? 1 : this.versionCode - moduleInfo.versionCode;
    }

    @Override
    public String toString() {
        return TextDecoder.decode(new byte[]{}, 84) + toJson(this) + TextDecoder.decode(new byte[]{}, 240);
    }

    public static ModuleInfo fromJson(String str) {
        try {
            ModuleInfo moduleInfo = new ModuleInfo();
            JSONObject jSONObject = new JSONObject(str);
            moduleInfo.name = jSONObject.getString(TextDecoder.decode(new byte[]{}, 76));
            moduleInfo.versionCode = jSONObject.getInt(TextDecoder.decode(new byte[]{}, 1));
            moduleInfo.priority = jSONObject.getInt(TextDecoder.decode(new byte[]{}, 175));
            moduleInfo.checksum = jSONObject.getString(TextDecryptor.decryptToString(new byte[]{}, 146));
            moduleInfo.downloadUrl = jSONObject.getString(TextDecryptor.decryptToString(new byte[]{}, 108));
            moduleInfo.size = jSONObject.getInt(TextDecoder.decode(new byte[]{}, 102));
            moduleInfo.enabled = jSONObject.getBoolean(TextDecoder.decode(new byte[]{}, 214));
            return moduleInfo;
        } catch (Exception unused) {
            return null;
        }
    }

    public static String toJson(ModuleInfo moduleInfo) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(TextDecoder.decode(new byte[]{}, 241), moduleInfo.name);
            jSONObject.put(TextDecryptor.decryptToString(new byte[]{}, 31), moduleInfo.versionCode);
            jSONObject.put(TextDecoder.decode(new byte[]{}, 247), moduleInfo.priority);
            jSONObject.put(TextDecryptor.decryptToString(new byte[]{}, 78), moduleInfo.checksum);
            jSONObject.put(TextDecoder.decode(new byte[]{}, 181), moduleInfo.downloadUrl);
            jSONObject.put(TextDecryptor.decryptToString(new byte[]{}, 150), moduleInfo.size);
            jSONObject.put(TextDecryptor.decryptToString(new byte[]{}, 121), moduleInfo.enabled);
            return jSONObject.toString();
        } catch (Exception unused) {
            return "";
        }
    }
}
