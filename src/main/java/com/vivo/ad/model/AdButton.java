/*
 * Holds the fields of one button read from a JSON object: an integer style, plus strings for
 * title, subtitle, image URL, icon URL and button text. The constructor reads every field once
 * through JsonParserUtil, using keys produced by the string decoder and decryptor. The getters
 * only return the stored values, and there are no setters, so the object does not change after
 * construction.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 按钮信息
 */
public class AdButton implements Serializable {
    private int style;
    private String title;
    private String subtitle;
    private String imageUrl;
    private String iconUrl;
    private String buttonText;

    public AdButton(JSONObject jsonObject) {
        // The style read passes 3 as its default argument; the string reads pass none.
        this.style = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 40), jsonObject, 3);
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 212), jsonObject);
        this.subtitle = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 33), jsonObject);
        this.imageUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 37), jsonObject);
        this.iconUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 220), jsonObject);
        this.buttonText = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 71), jsonObject);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getStyle() {
        return style;
    }
}
