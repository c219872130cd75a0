/*
 * Holds the descriptive fields of a plugin call and moves them to and from a string map:
 * parseFromMap copies each non-empty value it finds into a bean, and fillMap writes each non-empty
 * field back out. Tags travel as one joined string, split into a list on the way in and joined on
 * the way out. The two getResolved methods prefer values from the matching PluginRegistry entry
 * over the bean's own.
 */
package com.vivo.sdkplugin.data;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 解析初始化参数bean
 */
public class SdkInfoBean {

    /**
     * 宿主包名
     */
    public String hostPackage;
    /**
     * 插件包名
     */
    public String pluginPackage;

    /**
     * 插件版本名称
     */
    public String pluginVersion;
    /**
     * 插件描述
     */
    public String pluginTitle;
    /**
     * 插件名称
     */
    public String pluginName;
    /**
     * 插件引导下载地址
     */
    public String pluginUrl;
    /**
     * 插件标签
     */
    public String pluginLabel;
    /**
     * 事件ID
     */
    public String eventId;

    public String sessionId;
    /**
     * 插件来源
     */
    public String pluginSource;
    /**
     * 唯一标识
     */
    public String deviceId;

    /**
     * Kept as a list in memory but exchanged as one separator-joined string; see joinTags and
     * splitTags.
     */
    public ArrayList<String> tagList;

    public String callerName;


    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getHostPackage() {
        return hostPackage;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public void setHostPackage(String pkgName) {
        hostPackage = pkgName;
    }

    public void setPluginPackage(String pkgName) {
        pluginPackage = pkgName;
    }

    public void setPluginSource(String value) {
        pluginSource = value;
    }

    public void setPluginUrl(String url) {
        // An empty url is ignored rather than clearing an earlier value, so neither parseFromMap
        // nor direct callers can reset pluginUrl to empty.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        pluginUrl = url;
    }

    public void setPluginTitle(String title) {
        pluginTitle = title;
    }

    public void setPluginLabel(String label) {
        pluginLabel = label;
    }

    public void setPluginVersion(String version) {
        pluginVersion = version;
    }

    /**
     * Adds one entry per non-empty field and leaves keys of empty fields absent instead of mapping
     * them to empty strings; entries already in params under the same keys are overwritten. params
     * must be non-null and mutable.
     */
    public void fillMap(Map<String, String> params) {
        if (!TextUtils.isEmpty(hostPackage)) {
            params.put(StringDecryptor.decryptToString(new byte[]{}, 159), hostPackage);
        }

        if (!TextUtils.isEmpty(pluginPackage)) {
            params.put(StringDecryptor.decryptToString(new byte[]{}, 141), pluginPackage);
        }

        if (!TextUtils.isEmpty(pluginVersion)) {
            params.put(StringDecoder.decode(new byte[]{}, 33), pluginVersion);
        }
        if (!TextUtils.isEmpty(pluginTitle)) {
            params.put(StringDecoder.decode(new byte[]{}, 193), pluginTitle);
        }
        if (!TextUtils.isEmpty(pluginName)) {
            params.put(StringDecoder.decode(new byte[]{}, 38), pluginName);
        }
        if (!TextUtils.isEmpty(pluginUrl)) {
            params.put(StringDecryptor.decryptToString(new byte[]{}, 144), pluginUrl);
        }
        if (!TextUtils.isEmpty(pluginLabel)) {
            params.put(StringDecoder.decode(new byte[]{}, 194), pluginLabel);
        }
        if (!TextUtils.isEmpty(eventId)) {
            params.put(StringDecoder.decode(new byte[]{}, 249), eventId);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            params.put(StringDecryptor.decryptToString(new byte[]{}, 146), sessionId);
        }
        if (!TextUtils.isEmpty(pluginSource)) {
            params.put(StringDecoder.decode(new byte[]{}, 249), pluginSource);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            params.put(StringDecryptor.decryptToString(new byte[]{}, 102), deviceId);
        }
        // A tag list holding only empty items joins to an empty string, so no tag entry is
        // written.
        String tagStr = joinTags(tagList);
        if (!TextUtils.isEmpty(tagStr)) {
            params.put(StringDecoder.decode(new byte[]{}, 98), tagStr);
        }

        if (!TextUtils.isEmpty(callerName)) {
            params.put(StringDecoder.decode(new byte[]{}, 154), callerName);
        }
    }

    /**
     * Appends the separator after every non-empty item, trailing one included: tags a and b give
     * a, separator, b, separator. A null or empty list gives null.
     */
    private static String joinTags(ArrayList<String> tagList) {
        if (tagList != null && tagList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String item : tagList) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                sb.append(item);
                sb.append(StringDecoder.decode(new byte[]{}, 5));
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * String.split drops trailing empty pieces and empty inner pieces are skipped here, so a
     * string made only of separators gives an empty list, which parseFromMap then discards.
     */
    private static ArrayList<String> splitTags(String tags) {
        if (TextUtils.isEmpty(tags)) {
            return null;
        }
        ArrayList<String> tagList = new ArrayList<String>();
        String[] itemList = tags.split(StringDecoder.decode(new byte[]{}, 210));
        if (itemList != null && itemList.length > 0) {
            for (String item : itemList) {
                if (TextUtils.isEmpty(item)) {
                    continue;
                }
                tagList.add(item);
            }
        }
        return tagList;
    }

    /**
     * Prefers the name stored in PluginRegistry under this bean's pluginPackage; falls back to the
     * bean's own pluginName when pluginPackage is empty, no entry exists or the entry's name is
     * empty.
     */
    public String getResolvedPluginName() {
        if (!TextUtils.isEmpty(pluginPackage)) {
            SdkInfoBean pluginInfo = PluginRegistry.getInstance().getPluginInfo(pluginPackage);
            if (pluginInfo != null) {
                String resolvePluginName = pluginInfo.getPluginName();
                if (!TextUtils.isEmpty(resolvePluginName)) {
                    return resolvePluginName;
                }
            }
        }
        return pluginName;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPluginPackage() {
        return pluginPackage;
    }

    /**
     * Unlike getResolvedPluginName, an entry's label is returned even when null or empty; the
     * bean's own label is used only when pluginPackage is empty or no entry is found.
     */
    public String getResolvedPluginLabel() {
        if (!TextUtils.isEmpty(pluginPackage)) {
            SdkInfoBean pluginInfo = PluginRegistry.getInstance().getPluginInfo(pluginPackage);
            if (pluginInfo != null) {
                return pluginInfo.pluginLabel;
            }
        }
        return pluginLabel;
    }


    /**
     * Fills an existing bean rather than creating one, so fields whose keys are missing or empty
     * keep their previous values; a null or empty map returns at once, and otherwise sdkInfoBean
     * must be non-null.
     */
    public static void parseFromMap(Map<String, String> params, SdkInfoBean sdkInfoBean) {
        if (params == null) {
            return;
        }
        int paramsLen = params.size();
        if (paramsLen <= 0) {
            return;
        }
        String hostPackage = params.get(StringDecoder.decode(new byte[]{}, 198));
        if (!TextUtils.isEmpty(hostPackage)) {
            sdkInfoBean.setHostPackage(hostPackage);
        }
        String pluginPackage = params.get(StringDecryptor.decryptToString(new byte[]{}, 197));
        if (!TextUtils.isEmpty(pluginPackage)) {
            sdkInfoBean.setPluginPackage(pluginPackage);
        }
        String pluginVersion = params.get(StringDecoder.decode(new byte[]{}, 129));
        if (!TextUtils.isEmpty(pluginVersion)) {
            sdkInfoBean.setPluginVersion(pluginVersion);
        }
        String pluginTitle = params.get(StringDecryptor.decryptToString(new byte[]{}, 207));
        if (!TextUtils.isEmpty(pluginTitle)) {
            sdkInfoBean.setPluginTitle(pluginTitle);
        }
        String pluginName = params.get(StringDecryptor.decryptToString(new byte[]{}, 250));
        if (!TextUtils.isEmpty(pluginName)) {
            sdkInfoBean.setPluginName(pluginName);
        }
        String pluginUrl = params.get(StringDecryptor.decryptToString(new byte[]{}, 168));
        if (!TextUtils.isEmpty(pluginUrl)) {
            sdkInfoBean.setPluginUrl(pluginUrl);
        }
        String pluginLabel = params.get(StringDecryptor.decryptToString(new byte[]{}, 50));
        if (!TextUtils.isEmpty(pluginLabel)) {
            sdkInfoBean.setPluginLabel(pluginLabel);
        }

        String eventId = params.get(StringDecryptor.decryptToString(new byte[]{}, 119));
        if (!TextUtils.isEmpty(eventId)) {
            sdkInfoBean.setEventId(eventId);
        }

        String sessionId = params.get(StringDecoder.decode(new byte[]{}, 151));
        if (!TextUtils.isEmpty(sessionId)) {
            sdkInfoBean.setSessionId(sessionId);
        }

        String pluginSource = params.get(StringDecoder.decode(new byte[]{}, 188));
        if (!TextUtils.isEmpty(pluginSource)) {
            sdkInfoBean.setPluginSource(pluginSource);
        }

        String deviceId = params.get(StringDecryptor.decryptToString(new byte[]{}, 245));
        if (!TextUtils.isEmpty(deviceId)) {
            sdkInfoBean.setDeviceId(deviceId);
        }

        String tagStr = params.get(StringDecryptor.decryptToString(new byte[]{}, 158));
        if (!TextUtils.isEmpty(tagStr)) {
            // Tags are replaced only when splitting leaves at least one non-empty item, so an
            // existing tagList survives a value made only of separators.
            ArrayList<String> tagList = splitTags(tagStr);
            if (tagList != null && tagList.size() > 0) {
                sdkInfoBean.setTagList(tagList);
            }
        }


        String callerName = params.get(StringDecoder.decode(new byte[]{}, 33));
        if (!TextUtils.isEmpty(callerName)) {
            sdkInfoBean.setCallerName(callerName);
        }

    }

}
