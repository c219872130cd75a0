/*
 * Takes the banner image address from the ad JSON in the constructor; the final url field is only
 * read afterward.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An ad's banner image.
 */
public class BannerInfo implements Serializable {

    private final String url;

    public BannerInfo(JSONObject jsonObject) {
        this.url = JsonParserUtil.getString("url", jsonObject);
    }

    public String getUrl() {
        return url;
    }
}
