/*
 * Parses the text, timing, size and link fields of an ad card from JSON in its constructor and
 * exposes them through getters. No field changes after construction.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Read-only after construction: there are no setters, so a new card needs a new JSON object.
 */
public class AdCard implements Serializable {
    private String title;
    private String subtitle;
    private int closeTime;
    private int displayTime;
    private String sourceName;
    private String coverUrl;
    private String actionUrl;
    /**
     * The material's width and height are copied as plain ints from JSON, with no scaling or
     * checks.
     */
    private int materialWidth;
    private int materialHeight;

    /**
     * Keys come from StringDecoder or StringDecryptor at runtime. Only closeTime passes an
     * explicit fallback. The other integer and string reads rely on JsonParserUtil's own default
     * when a key is absent.
     */
    public AdCard(JSONObject jsonObject) {
        title = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 0), jsonObject);
        subtitle = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 151), jsonObject);
        displayTime = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 164), jsonObject);
        JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 166), jsonObject);
        JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 37), jsonObject);
        materialWidth = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 201), jsonObject);
        materialHeight = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 76), jsonObject);
        sourceName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 180), jsonObject);
        coverUrl = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 135), jsonObject);
        actionUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 154), jsonObject);
        // closeTime falls back to 0, so a card JSON without that key yields getCloseTime() == 0.
        closeTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 65), jsonObject, 0);
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public int getMaterialHeight() {
        return materialHeight;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public String getTitle() {
        return title;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public int getMaterialWidth() {
        return materialWidth;
    }

}
