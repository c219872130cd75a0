/*
 * Holds one ad creative parsed from JSON: title, package name, icon, description, lists of click,
 * exposure and image URLs, and a video URL. The constructor fills every field, and the getters
 * return the stored values, returning the lists themselves rather than copies.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdCreativeInfo implements Serializable {
    private String title;// 标题
    private String packageName;
    private String iconUrl;
    private String description;
    /**
     * These empty lists are overwritten in the constructor by what JsonParserUtil.getStringArray
     * returns, so their value after construction depends on that call and not on this initializer.
     */
    private List<String> clickUrls = new ArrayList<>();
    private List<String> exposureUrls = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    private String videoUrl;

    public AdCreativeInfo(JSONObject jsonObject) {
        title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 224), jsonObject);
        packageName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 218), jsonObject);
        iconUrl = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 253), jsonObject);
        description = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 95), jsonObject);
        clickUrls = JsonParserUtil.getStringArray(StringDecryptor.decode(new byte[]{}, 204), jsonObject);
        exposureUrls = JsonParserUtil.getStringArray(StringDecoder.decode(new byte[]{}, 43), jsonObject);
        // Unlike the other fields, the image and video URLs are read under plain literal keys.
        imageUrls = JsonParserUtil.getStringArray("imageUrls", jsonObject);
        videoUrl = JsonParserUtil.getString("videoUrl", jsonObject);
    }

    public String getDescription() {
        return description;
    }

    public List<String> getExposureUrls() {
        // Returns the stored list reference, so changes a caller makes to it are seen by this
        // object.
        return exposureUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Prints only the title, package name, icon and description, each followed by a quote. The
        // URL lists and the video URL are left out.
        return StringDecoder.decode(new byte[]{}, 133) + title + '\'' +
                StringDecoder.decode(new byte[]{}, 237) + packageName + '\'' +
                StringDecryptor.decode(new byte[]{}, 47) + iconUrl + '\'' +
                StringDecryptor.decode(new byte[]{}, 179) + description + '\'' +
                '}';
    }
}
