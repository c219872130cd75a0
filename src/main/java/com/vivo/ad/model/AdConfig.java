/*
 * AdConfig turns one JSON object describing an ad slot into typed settings, nested config objects
 * and read-only getters. The constructor does all the work: it reads each scalar with
 * JsonParserUtil and falls back to a fixed default when a key is absent, builds lists and maps
 * from nested arrays, and picks some defaults from the ad type and the full-screen flag. Building
 * an instance also has side effects: it pushes a timestamp to the ConfigManager singleton and
 * starts a ResourceCache preload for the parsed position and request ids. applyManagerSettings
 * pushes one more value to ConfigManager for two ad types. Most boolean getters turn an integer
 * flag into true only when it equals 1.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.DebugLog;
import com.vivo.mobilead.util.JsonUtils;
import com.vivo.mobilead.util.ResourceCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告位配置信息
 */
public class AdConfig implements Serializable {
    /**
     * Scalar settings are written once in the constructor and never changed afterwards, since no
     * setters exist; each one's default is the fallback passed to JsonParserUtil when its key is
     * missing.
     */
    private int pageSize;
    private int fullScreen;
    private int adSource;
    private int bannerCount;
    private int pauseTime;
    private int refreshInterval;
    private int preloadLimit;
    private int skipDuration;
    private int playLimit;
    private int realtimeCount;
    private int closeable;
    private int skippable;
    private int playMode;
    private int loop;
    private int showing;
    private int strictFlag;
    private int timeout;
    private int retryInterval;
    private int mediaWidth;
    private int timeoutLimit;
    private int closeTime;
    private int closeDelay;
    private int loadLimit;
    private int frequency;
    private int expireTime;
    private int sequence;
    private int layoutFlag;
    private int launchCount;
    private int maxCount;
    private int displayFlag;
    /**
     * The initializer is overwritten by the constructor's read, whose own fallback is also 0.
     */
    private int reportCount = 0;
    private int displayLimit;
    private int trackType;
    private int sliceCount;
    private int maxRetries;
    private long delayMillis;
    private int priority;
    private int videoAutoPlay = 0;
    private int flagValue;
    private int maxDelay;
    private int sourceType;
    private int loadStrategy;
    private int displayTime;
    private int thumbnailType;
    private int minPlayCount;
    private int cacheMode = 0;
    private int clickMode;
    private int windowMode;
    private int minWidth;
    private int minHeight;
    private int maxSize;
    private int loadType;
    private String placementId;
    private String tagLabel;
    private String posId;
    private String requestId;

    /**
     * These three nested objects stay null when their JSON object is absent, so callers of their
     * getters must handle null; being fields of a Serializable class, their types must be
     * Serializable for an instance to serialize.
     */
    private AdButton splashConfig;
    private AdPlacement nativeConfig;
    private AdErrorInfo videoConfig;

    /**
     * buttons is always non-null after construction, while items and iconMap stay null when their
     * arrays are missing or empty.
     */
    private List<AdMaterialItem> buttons;
    private List<AdAppInfo> items;
    private HashMap<Integer, AdPlacement> iconMap;
    private Map<String, Object> titleMap;
    private Map<String, Object> extras;
    private HashMap<Integer, AdStyleConfig> templateMap;

    /**
     * adType chooses the default window mode, and isFullScreenVideo only matters when adType is 4;
     * every other argument-dependent value comes from json.
     */
    public AdConfig(JSONObject json, int adType, boolean isFullScreenVideo) {
        fullScreen = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 253), json, 0);
        playMode = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 98), json, 0);
        // When the key is absent, bannerCount falls back to 2 and timeoutLimit falls back to
        // Integer.MAX_VALUE.
        bannerCount = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 144), json, 2);
        timeoutLimit = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 144), json, Integer.MAX_VALUE);
        closeDelay = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 232), json, 0);
        clickMode = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 121), json, 0);
        pageSize = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 41), json, 0);
        skipDuration = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 30), json, 0);
        // Minimum width and height both default to 15 when their keys are missing.
        minWidth = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 79), json, 15);
        minHeight = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 53), json, 15);
        JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 35), json, 0);
        JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 175), json, 0);
        preloadLimit = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 85), json, 0);
        // The timeout default is 300000; the unit is whatever the readers of getTimeout assume.
        timeout = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 127), json, 300000);
        JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 3), json, 0);
        JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 166), json, 0);
        JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 29), json, 0);
        // Defaults here: adSource 1, frequency 80, refreshInterval 5, mediaWidth 180,
        // retryInterval 60.
        adSource = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 81), json, 1);
        frequency = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 225), json, 80);
        refreshInterval = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 118), json, 5);
        pauseTime = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 33), json, 0);
        mediaWidth = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 117), json, 180);
        retryInterval = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 128), json, 60);
        sourceType = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 45), json, 0);
        layoutFlag = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 63), json, 0);
        thumbnailType = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 12), json, 0);
        minPlayCount = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 48), json, 0);
        playLimit = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 198), json, 0);
        strictFlag = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 223), json, 0);

        // Material sizes come from an array of objects; each entry falls back to width 10, height
        // 6 and a default type string per missing field. For example, an entry holding only a
        // height of 8 becomes an item of width 10 and height 8.
        JSONArray array = JsonParserUtil.getJSONArray(StringDecryptor.decrypt(new byte[]{}, 156), json);
        buttons = new ArrayList<>();
        // A missing or empty array takes the else branch and yields exactly one default item, so
        // the list is never empty in that case.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // An entry that is not a JSON object throws here and is skipped without
                    // logging, so a non-empty array whose entries all fail leaves buttons empty.
                    JSONObject obj = array.getJSONObject(i);
                    int width = obj.optInt(StringDecoder.decodeToString(new byte[]{}, 241), 10);
                    int height = obj.optInt(StringDecoder.decodeToString(new byte[]{}, 195), 6);
                    String materialType = obj.optString(StringDecryptor.decrypt(new byte[]{}, 196),
                            StringDecoder.decodeToString(new byte[]{}, 24));
                    // The constructor takes width, type, height in that order, not width then
                    // height.
                    buttons.add(new AdMaterialItem(width, materialType, height));
                } catch (JSONException e) {

                }
            }
        } else {
            /**
             * 默认物料尺寸
             */
            buttons.add(new AdMaterialItem(10, StringDecoder.decodeToString(new byte[]{}, 1), 6));
        }

        // Because && binds tighter than ||, the test reads (adType 4 and full screen) or adType 9.
        // Traced: adType 2 gives 383, adType 4 with the flag set gives 447, adType 9 gives 447
        // whatever the flag is, and everything else, including adType 4 without the flag, keeps
        // 511.
        int defaultWindow = 511;
        if (adType == 2) {
            defaultWindow = 383;
        } else if (adType == 4 && isFullScreenVideo || adType == 9) {
            defaultWindow = 447;
        }

        loadStrategy = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 200), json, 0);
        // The computed default applies only when the JSON has no value for this key.
        windowMode = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 140), json, defaultWindow);
        // showMode is read under a plain, readable key, unlike the other settings.
        showMode = JsonParserUtil.getInt("showMode", json, 0);
        // loadStrategy must be read first because it selects which pair of keys and defaults fill
        // displayTime and expireTime. With loadStrategy 1 and neither key present, the values are
        // 15 and 10; with any other value they are 30 and 12.
        if (loadStrategy == 1) {
            displayTime = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 252), json, 15);
            expireTime = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 52), json, 10);
        } else {
            displayTime = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 47), json, 30);
            expireTime = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 42), json, 12);
        }

        maxRetries = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 52), json, 3);
        placementId = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 43), json);
        // This is the only long setting; its default is 1800.
        delayMillis = JsonParserUtil.getLong(StringDecryptor.decrypt(new byte[]{}, 56), json, 1800L);
        maxSize = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 183), json, 0);
        displayLimit = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 167), json, 0);
        loadLimit = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 234), json, 0);
        JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 162), json, 200);
        launchCount = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 149), json, 0);
        // closeable and priority both default to 1, so isCloseable is true when the key is
        // missing.
        closeable = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 129), json, 1);
        skippable = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 133), json, 0);
        sliceCount = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 196), json, 0);
        priority = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 129), json, 1);
        closeTime = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 94), json, 0);
        trackType = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 81), json, 0);
        maxDelay = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 12), json, 5);

        // The nested object is kept in a local because videoAutoPlay is read from it as the
        // constructor's last step.
        JSONObject videoConfigObj = JsonParserUtil.getObject(StringDecoder.decodeToString(new byte[]{}, 147), json);
        if (videoConfigObj != null) {
            videoConfig = new AdErrorInfo(videoConfigObj);
        }
        // Unlike buttons, items is created only for a non-empty array, so getItems returns null
        // otherwise; entries that fail to parse are logged and skipped.
        JSONArray itemArray = JsonParserUtil.getJSONArray(StringDecoder.decodeToString(new byte[]{}, 244), json);
        if (itemArray != null && itemArray.length() > 0) {
            items = new ArrayList<>(itemArray.length());
            for (int i = 0; i < itemArray.length(); i++) {
                try {
                    JSONObject obj = itemArray.getJSONObject(i);
                    if (obj != null) {
                        items.add(new AdAppInfo(obj));
                    }
                } catch (JSONException e) {
                    DebugLog.logErrorWithThrowable(StringDecryptor.decrypt(new byte[]{}, 158), "", e);
                }
            }
        }

        realtimeCount = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 80), json, 0);
        maxCount = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 34), json, 0);
        JSONObject nativeConfigObj = JsonParserUtil.getObject(StringDecoder.decodeToString(new byte[]{}, 190), json);
        if (nativeConfigObj != null) {
            nativeConfig = new AdPlacement(nativeConfigObj);
        }

        // Each entry maps an integer read from the entry to a placement built from a nested object
        // inside it. optJSONObject gives null instead of throwing for non-object entries, which
        // are skipped, as are entries without the nested object. A repeated key keeps the later
        // entry.
        JSONArray iconArray = JsonParserUtil.getJSONArray(StringDecoder.decodeToString(new byte[]{}, 58), json);
        if (iconArray != null && iconArray.length() > 0) {
            iconMap = new HashMap<>();
            for (int i = 0; i < iconArray.length(); i++) {
                JSONObject obj = iconArray.optJSONObject(i);
                if (obj != null) {
                    int width = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 141), obj);
                    JSONObject iconObj = JsonParserUtil.getObject(StringDecoder.decodeToString(new byte[]{}, 92), obj);
                    if (iconObj != null) {
                        AdPlacement placement = new AdPlacement(iconObj);
                        iconMap.put(width, placement);
                    }
                }
            }
        }


        flagValue = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 5), json, 0);

        // These maps arrive as JSON text inside a string field and are parsed with JsonUtils; an
        // empty or absent string leaves the map null.
        String titleMapStr = JsonParserUtil.getString(StringDecoder.decodeToString(new byte[]{}, 227), json);
        if (!TextUtils.isEmpty(titleMapStr)) {
            titleMap = JsonUtils.parseJson(titleMapStr, 10);
        }

        String extraStr = JsonParserUtil.getString(StringDecoder.decodeToString(new byte[]{}, 178), json);
        if (!TextUtils.isEmpty(extraStr)) {
            extras = JsonUtils.parseJson(extraStr, 10);
        }

        // extras is guaranteed non-null after construction, so getExtras callers need no null
        // check; titleMap has no such guarantee.
        if (extras == null) {
            extras = new HashMap<>();
        }

        // Each construction overwrites the manager's timestamp, with -1 when the key is absent.
        ConfigManager.getInstance()
                .setConfigTimestamp(JsonParserUtil.getLong(StringDecryptor.decrypt(new byte[]{}, 46), json, -1L));

        sequence = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 49), json, 0);
        loop = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 166), json, 1);
        displayFlag = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 161), json, 0);
        cacheMode = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 29), json, 0);

        JSONObject splashConfigObj = JsonParserUtil.getObject(StringDecoder.decodeToString(new byte[]{}, 204), json);
        if (splashConfigObj != null) {
            splashConfig = new AdButton(splashConfigObj);
        }

        // showing is assigned twice and ends with the later key's value, default 1; the first read
        // only matters through the same final assignment.
        showing = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 109), json, 1);
        JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 74), json, -1);
        showing = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 179), json, 1);

        // templateMap is always created, so getTemplateMap is never null. Entries are keyed by
        // their style id, and a duplicate id replaces the earlier entry.
        templateMap = new HashMap<>();
        JSONArray array1 = JsonParserUtil.getJSONArray(StringDecoder.decodeToString(new byte[]{}, 202), json);
        if (array1 != null) {
            int amount = array1.length();
            for (int i = 0; i < amount; i++) {
                try {
                    JSONObject obj = array1.getJSONObject(i);
                    if (obj != null) {
                        AdStyleConfig adStyleConfig = new AdStyleConfig(obj);
                        templateMap.put(adStyleConfig.getStyleId(), adStyleConfig);
                    }
                } catch (JSONException e) {

                }
            }
        }

        posId = JsonParserUtil.getString(StringDecoder.decodeToString(new byte[]{}, 158), json);
        requestId = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 161), json);
        loadType = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 149), json, 0);
        tagLabel = JsonParserUtil.getString(StringDecoder.decodeToString(new byte[]{}, 82), json);
        reportCount = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 109), json, 0);
        // The preload must come after posId and requestId are parsed, since it receives both; it
        // takes its context from the AdManager2 singleton.
        ResourceCache.preload(AdManager2.getInstance().getContext(), posId, requestId, null);
        // videoAutoPlay reads from the nested video object, not from the top-level json.
        videoAutoPlay = JsonParserUtil.getInt(StringDecoder.decodeToString(new byte[]{}, 175), videoConfigObj, 0);
    }

    public int getTimeout() {
        return timeout;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    /**
     * Returns null when the JSON had no usable item array.
     */
    public List<AdAppInfo> getItems() {
        return items;
    }

    public int getSliceCount() {
        return sliceCount;
    }

    public int getPriority() {
        return priority;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdErrorInfo getVideoConfig() {
        return videoConfig;
    }

    public int getPlayLimit() {
        return playLimit;
    }

    public List<AdMaterialItem> getButtons() {
        return buttons;
    }

    /**
     * Alias of getButtons; both return the same list instance.
     */
    public List<AdMaterialItem> getMaterials() {
        return getButtons();
    }

    public int getMinPlayCount() {
        return minPlayCount;
    }

    public int getWindowMode() {
        return windowMode;
    }

    public AdPlacement getNativeConfig() {
        return nativeConfig;
    }

    public String getTagLabel() {
        return tagLabel;
    }

    public int getMaxDelay() {
        return maxDelay;
    }

    public int getCloseDelay() {
        return closeDelay;
    }

    /**
     * Returns null when the icon array was missing or empty.
     */
    public HashMap<Integer, AdPlacement> getIconMap() {
        return iconMap;
    }

    /**
     * Never null, though it may be empty.
     */
    public HashMap<Integer, AdStyleConfig> getTemplateMap() {
        return templateMap;
    }

    public int getDisplayFlag() {
        return displayFlag;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public AdButton getSplashConfig() {
        return splashConfig;
    }

    // Pushes the per-type value to the config manager for ad types 9 and 5
    public void applyManagerSettings(int adType) {
        // Only ad types 9 and 5 push a value; any other type leaves ConfigManager unchanged.
        if (adType == 9) {
            ConfigManager.getInstance().setPauseTime(pauseTime);
        } else if (adType == 5) {
            ConfigManager.getInstance().setMediaWidth(mediaWidth);
        }
    }

    public int getDisplayTime() {
        return displayTime;
    }

    /**
     * Returns "" when the map is null, the key is absent, or the value is not a String, for
     * example a number. The instanceof test already excludes null.
     */
    public String getTitleValue() {
        if (titleMap != null) {
            Object val = titleMap.get(StringDecoder.decodeToString(new byte[]{}, 196));
            if (val != null && val instanceof String) {
                return (String) val;
            }
        }
        return "";
    }

    public int getClickMode() {
        return clickMode;
    }

    public String getPosId() {
        return posId;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getLoadLimit() {
        return loadLimit;
    }

    public int getAdSource() {
        return adSource;
    }

    public int getRealtimeCount() {
        return realtimeCount;
    }

    public int getReportCount() {
        return reportCount;
    }

    public int getTrackType() {
        return trackType;
    }

    public int getBannerCount() {
        return bannerCount;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getDisplayLimit() {
        return displayLimit;
    }

    public int getSequence() {
        return sequence;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public int getPreloadLimit() {
        return preloadLimit;
    }

    public int getLayoutFlag() {
        return layoutFlag;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getLoadStrategy() {
        return loadStrategy;
    }

    public int getLoadType() {
        return loadType;
    }

    public int getTimeoutLimit() {
        return timeoutLimit;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getThumbnailType() {
        return thumbnailType;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    /**
     * Never null; empty when the JSON carried no extras text.
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getSkipDuration() {
        return skipDuration;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * True only for exactly 1; a value of 2 or the default 0 gives false.
     */
    public boolean isVideoAutoPlay() {
        return videoAutoPlay == 1;
    }

    /**
     * playMode 1 and 2 each have a check; any other value, such as the default 0, makes both
     * false.
     */
    public boolean isPlayModeOne() {
        return playMode == 1;
    }

    public boolean isShowing() {
        return showing == 1;
    }

    public boolean isPlayModeTwo() {
        return playMode == 2;
    }

    public boolean isSkippable() {
        return skippable == 1;
    }

    public boolean isFullScreen() {
        return fullScreen == 1;
    }

    public boolean isCloseable() {
        return closeable == 1;
    }

    public boolean isFlagEnabled() {
        return flagValue == 1;
    }

    public boolean isLoop() {
        return loop == 1;
    }

    /**
     * True only for 0. Any other value, including negatives, makes isStrict true, unlike the flags
     * above that need exactly 1.
     */
    public boolean isStrictDisabled() {
        return strictFlag == 0;
    }

    public boolean isStrict() {
        return !isStrictDisabled();
    }

    // when the reward video reports its show (0 at the video's start; 1, 2, 3 later steps)
    private int showMode;

    /**
     * Returns 0 when the JSON has no showMode key.
     */
    public int getShowMode() {
        return showMode;
    }
}
