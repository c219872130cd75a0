/*
 * Models one ad's displayable detail parsed from JSON and keeps the raw JSON string next to the
 * parsed fields. dataType is set by the caller after construction and chooses between the image
 * and video variants in getMediaUrl and getCoverUrl. displayState, reported and enabled are
 * mutable flags that callers update as the ad is shown and reported.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdDetail implements Serializable {

    private String title; // 标题

    private String description; // 描述

    private String imageUrl; // 图片地址

    private String videoUrl; // 视频地址

    private long duration; // 视频时长

    private String videoCover; // 视频封面

    private String imageCover; // 图文封面

    private int displayState; // 展示状态

    private int showDuration; // 展示时间

    /**
     * Starts as an empty string, but the constructor always overwrites it with the parsed value.
     */
    private String deeplink = "";

    private String clickUrl;

    private String rawJson; // 保留原本数据

    private boolean reported = false;

    /**
     * A value of 1 selects the image fields and 2 selects the video fields. Any other value makes
     * the media and cover getters return an empty string.
     */
    private int dataType = 1;

    private boolean enabled = true;

    public AdDetail(JSONObject jsonObject) {
        // This runs first and dereferences jsonObject, so a null argument throws
        // NullPointerException before any field is read.
        rawJson = jsonObject.toString();
        title = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 174), jsonObject);
        description = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 89), jsonObject);
        imageUrl = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 185), jsonObject);
        videoUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 17), jsonObject);
        // When their keys are absent, duration falls back to 0, displayState to 0 and showDuration
        // to 5. The string fields have no explicit fallback.
        duration = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 37), jsonObject, 0);
        videoCover = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 97), jsonObject);
        imageCover = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 26), jsonObject);
        deeplink = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 30), jsonObject);
        displayState = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 240), jsonObject, 0);
        clickUrl = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 188), jsonObject);
        showDuration =
                JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 71), jsonObject, 5);
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
    public String getImageUrl(){
        return imageUrl;
    }

    /**
     * Sets displayState to 1 and returns it, so the result is always 1 whatever the previous state
     * was.
     */
    public int markDisplayed() {
        displayState = 1;
        return displayState;
    }
    public String getRawJson() {
        return rawJson;
    }

    public int getDataType() {
        return dataType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * For example, with dataType 2 this returns videoUrl. After setDataType(3) it returns "" even
     * if both URLs are set.
     */
    public String getMediaUrl() {
        if (dataType == 1) {
            return imageUrl;
        } else if (dataType == 2) {
            return videoUrl;
        } else {
            return "";
        }
    }

    /**
     * Follows the same rule as getMediaUrl: imageCover for type 1, videoCover for type 2, and an
     * empty string otherwise.
     */
    public String getCoverUrl() {
        if (dataType == 1) {
            return imageCover;
        } else if (dataType == 2) {
            return videoCover;
        } else {
            return "";
        }
    }

    public long getDuration() {
        return duration;
    }

    public int getShowDuration() {
        return showDuration;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isReported() {
        return reported;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
