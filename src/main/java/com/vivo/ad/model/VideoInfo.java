/*
 * Takes a video's address, play type, retry count and bid string from the ad JSON in the
 * constructor into final fields.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An ad's video: its address, play type, retry count and the bid token (read under three
 * names: getBid, getBidResponse, getExtraInfo).
 */
public class VideoInfo implements Serializable {

    private final String url;
    private final int playType;
    private final int retryCount;
    /**
     * The one field read from the "bid" key; it backs all three bid getters.
     */
    private final String bid;

    public VideoInfo(JSONObject jsonObject) {
        this.url = JsonParserUtil.getString("url", jsonObject);
        this.playType = JsonParserUtil.getInt("playType", jsonObject);
        this.retryCount = JsonParserUtil.getInt("retryCount", jsonObject);
        this.bid = JsonParserUtil.getString("bid", jsonObject);
    }

    public String getUrl() {
        return url;
    }

    public int getPlayType() {
        return playType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getBid() {
        return bid;
    }

    /**
     * Returns the same string as getBid and getExtraInfo, so the three getters always agree.
     */
    public String getBidResponse() {
        return bid;
    }

    public String getExtraInfo() {
        return bid;
    }
}
