/*
 * Holds one ad material parsed from JSON: id, title, URL, icon URL, type and description, each
 * read once in the constructor. Most getters return the stored values. The description getter
 * turns HTML into plain text, and toString joins every field, including type, with decoded labels.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.Html;
import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告物料参数
 */
public class AdMaterial implements Serializable{
    private long id;
    private String title;
    private String url;
    private String description;
    private String iconUrl;
    /**
     * Read in the constructor, but only toString uses it; there is no getter.
     */
    private int type;

    public AdMaterial(JSONObject jsonObject) {
        this.id = JsonParserUtil.getLong(StringDecryptor.decrypt(new byte[]{}, 130), jsonObject);
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 5), jsonObject);
        this.url = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 0), jsonObject);
        this.iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 92), jsonObject);
        this.type = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 252), jsonObject);
        this.description = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 118), jsonObject);
    }

    public String getUrl(){
        return url;
    }

    /**
     * A null or empty description returns "" instead of null. Otherwise the text is parsed as HTML
     * and flattened to plain text, so "<b>Hi</b>" comes back as "Hi".
     */
    public String getDescription(){
        if(!TextUtils.isEmpty(description)){
            return Html.fromHtml(description).toString();
        }
        return "";
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Each label comes from the decoder or decryptor. A closing quote follows title, url and
        // iconUrl, and the string ends with '}'.
        return StringDecoder.decode(new byte[]{}, 192) + id +
                StringDecoder.decode(new byte[]{}, 71) + title + '\'' +
                StringDecryptor.decrypt(new byte[]{}, 150) + url + '\'' +
                StringDecoder.decode(new byte[]{}, 33) + iconUrl + '\'' +
                StringDecoder.decode(new byte[]{}, 173) + type +
                StringDecoder.decode(new byte[]{}, 233) + description +
                '}';
    }
}
