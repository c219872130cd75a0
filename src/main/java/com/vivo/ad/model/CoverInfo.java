package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An ad's cover: the icon shown over it.
 */
public class CoverInfo implements Serializable {

    private final String iconUrl;

    public CoverInfo(JSONObject jsonObject) {
        this.iconUrl = JsonParserUtil.getString("iconUrl", jsonObject);
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
