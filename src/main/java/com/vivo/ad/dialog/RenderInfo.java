package com.vivo.ad.dialog;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.vivo.ad.model.AdCreativeInfo;
import com.vivo.ad.model.AdData;

/**
 * What an ad dialog draws once its pictures are loaded: the ad's title, description and icon URL
 * (from its creative), its style type as the material type, its card's interaction type, and the
 * loaded image and icon. An icon whose URL ends in .gif is drawn as a GIF.
 */
public class RenderInfo {

    private final AdData adData;
    private final Bitmap imageBitmap;
    private final Bitmap iconBitmap;

    public RenderInfo(AdData adData, Bitmap imageBitmap, Bitmap iconBitmap) {
        this.adData = adData;
        this.imageBitmap = imageBitmap;
        this.iconBitmap = iconBitmap;
    }

    private AdCreativeInfo creative() {
        // With no ad data there is no creative, and the text getters return "" instead.
        return adData == null ? null : adData.getCreativeInfo();
    }

    public String getTitle() {
        return creative() == null ? "" : creative().getTitle();
    }

    public String getDescription() {
        return creative() == null ? "" : creative().getDescription();
    }

    public String getIconUrl() {
        return creative() == null ? "" : creative().getIconUrl();
    }

    public boolean hasTitle() {
        // isEmpty treats a null title like an empty one.
        return !TextUtils.isEmpty(getTitle());
    }

    public boolean hasDescription() {
        return !TextUtils.isEmpty(getDescription());
    }

    public boolean hasIcon() {
        // A GIF icon counts even when its bitmap is null.
        return iconBitmap != null || isGifIcon();
    }

    public boolean isGifIcon() {
        String url = getIconUrl();
        // Case is ignored, so "icon.GIF" counts, but "icon.gif?x=1" does not.
        return url != null && url.toLowerCase().endsWith(".gif");
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public int getMaterialType() {
        // 0 when there is no ad data.
        return adData == null ? 0 : adData.getStyleType();
    }

    public int getInteractionType() {
        return adData == null || adData.getCardInfo() == null ? 0 : adData.getCardInfo().getInteractionType();
    }
}
