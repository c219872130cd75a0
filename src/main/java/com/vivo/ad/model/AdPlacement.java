/*
 * Describes where and how an ad is placed: a target package name, title, icon, image and click
 * URLs, plus a size and top and bottom margins in dp. The constructor reads everything from JSON,
 * and fillDefaults can later fill fields that are still zero or empty. Size getters convert
 * positive dp values to pixels through DensityUtil2 and return zero or negative values unchanged.
 * isInvalid and isEnabled report whether the size, minimum width, package and title are all
 * present.
 */
package com.vivo.ad.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DensityUtil2;

import java.io.Serializable;

import org.json.JSONObject;

public class AdPlacement implements Serializable {
    private String packageName;
    private float marginTop;
    private float marginBottom;
    private float width;
    private float height;
    private float minWidth;
    private String title;
    private String iconUrl;
    private String imageUrl;
    private String clickUrl;

    public AdPlacement(JSONObject json) {
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 102), json);
        this.packageName = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 228), json);
        // Read as an int with default 0, then widened to float.
        this.minWidth = JsonParserUtil.getInt(StringDecryptor.decrypt(new byte[]{}, 139), json, 0);
        this.width = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 212), json, 0f);
        this.height = JsonParserUtil.getFloat(StringDecryptor.decrypt(new byte[]{}, 189), json, 0f);
        this.marginTop = JsonParserUtil.getFloat(StringDecryptor.decrypt(new byte[]{}, 176), json, 0f);
        this.marginBottom = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 125), json, 0f);
        this.iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 183), json);
        this.imageUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 166), json);
        this.clickUrl = JsonParserUtil.getString(StringDecryptor.decrypt(new byte[]{}, 251), json);
    }

    /**
     * Takes the larger of each default and the configured value, then truncates to int, with no dp
     * conversion. For example, with defaultWidth 300, a width of 250.5 gives 300 and a width of
     * 320.7 gives 320. Margins are only truncated.
     */
    public int[] resolveSize(int defaultWidth, int defaultHeight) {
        int w = (int) Math.max(defaultWidth, width);
        int h = (int) Math.max(height, defaultHeight);
        //依次为宽、高、下边距、上边距
        return new int[] {w, h, (int) marginBottom, (int) marginTop};
    }

    public String getPackageName() {
        return packageName;
    }

    public float getMinWidth() {
        return minWidth;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * True only when both margins are nonzero; a negative margin counts as set, and a single
     * margin alone returns false.
     */
    public boolean hasMargins() {
        return this.marginTop != 0 && this.marginBottom != 0;
    }

    /**
     * Any zero size field, or an empty package or title, makes the placement invalid. Negative
     * sizes pass this check.
     */
    public boolean isInvalid() {
        return height == 0 || width == 0 || minWidth == 0
            || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(title);
    }

    @NonNull
    @Override
    public String toString() {
        // Joins all ten fields with labels from the decoder and decryptor.
        return StringDecryptor.decrypt(new byte[]{}, 176) + width +
                StringDecryptor.decrypt(new byte[]{}, 21) + height +
                StringDecryptor.decrypt(new byte[]{}, 128) + marginBottom +
                StringDecoder.decode(new byte[]{}, 8) + marginTop +
                StringDecoder.decode(new byte[]{}, 139) + packageName +
                StringDecryptor.decrypt(new byte[]{}, 211) + minWidth +
                StringDecoder.decode(new byte[]{}, 215) + title +
                StringDecoder.decode(new byte[]{}, 28) + iconUrl +
                StringDecryptor.decrypt(new byte[]{}, 200) + imageUrl +
                StringDecoder.decode(new byte[]{}, 135) + clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getHeightPx(Context context) {
        // Only positive heights are converted from dp; 0 or a negative value such as -1 is
        // returned as is.
        return height > 0 ? DensityUtil2.dpToPx(context, height) : (int) height;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public float getMarginBottomPx(Context context) {
        // The value is computed as an int and returned widened to float.
        return marginBottom > 0 ? DensityUtil2.dpToPx(context, marginBottom) : (int) marginBottom;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getWidthPx(Context context) {
        return width > 0 ? DensityUtil2.dpToPx(context, width) : (int) width;
    }

    /**
     * A height of 0 means unset, so the default is used instead, converted when positive and
     * passed through otherwise. For example, with height 0 and default 50 the result is
     * dpToPx(50). A configured height of -2 returns -2, and a positive height is converted.
     */
    public int resolveHeight(Context context, float defaultHeight) {
        int h;
        if (height == 0f) {
            h = defaultHeight > 0 ? DensityUtil2.dpToPx(context, defaultHeight) : (int) defaultHeight;
        } else {
            h = height < 0 ? (int) height : DensityUtil2.dpToPx(context, height);
        }
        return h;
    }

    /**
     * Same rules as resolveHeight, applied to width and defaultWidth.
     */
    public int resolveWidth(Context context, float defaultWidth) {
        int w;
        if (width == 0f) {
            w = defaultWidth > 0 ? DensityUtil2.dpToPx(context, defaultWidth) : (int) defaultWidth;
        } else {
            w = width < 0 ? (int) width : DensityUtil2.dpToPx(context, width);
        }
        return w;
    }

    /**
     * Replaces only fields that are still 0 or empty and keeps any value already read from JSON.
     * After this call isInvalid is false only if the defaults supplied for the unset fields are
     * nonzero and non-empty.
     */
    public void fillDefaults(int defHeightDp, int defWidthDp, float defMinWidth, String defPkgName) {
        setHeight(height == 0f ? defHeightDp : height);
        setWidth(width == 0f ? defWidthDp : width);
        setMinWidth(minWidth == 0f ? defMinWidth : minWidth);
        setPackageName(TextUtils.isEmpty(packageName) ? defPkgName : packageName);
    }

    public boolean isEnabled() {
        return !isInvalid();
    }

    public int getWidth(Context context, float defaultWidth) {
        // Delegates unchanged; getHeight below does the same with resolveHeight.
        return resolveWidth(context, defaultWidth);
    }

    public int getHeight(Context context, float defaultHeight) {
        return resolveHeight(context, defaultHeight);
    }
}
