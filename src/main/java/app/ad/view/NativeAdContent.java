/*
 * Exposes fields inherited from AdItem through getters and setters and adds no state of its own.
 * Several accessors map to fields with other names: setAdLogo writes actionView, setAdLabel writes
 * subtitleView, setSource writes companyView, getAppInfo returns rootView, and isValid returns
 * appNameView.
 */
package app.ad.view;

import ad.nativead.bridge.AdRequest;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * 原生广告内容
 */
public class NativeAdContent extends AdItem {
    
    public NativeAdContent(Context context, AdRequest request) {
        super(context, request);
    }
    
    public Object getNativeData() {
        return nativeData;
    }
    
    @Override public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    @Override public String getDesc() {
        return desc;
    }
    
    public View getMediaView() {
        return mediaView;
    }
    
    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }
    
    public void setAdLogo(AdItem.GroupBindListener adLogo) {
        actionView = adLogo;
    }
    
    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
    
    public AdItem.RootLayout getAppInfo() {
        return rootView;
    }
    
    public void setImage(Bitmap image) {
        this.image = image;
    }
    
    public void setAdLabel(AdItem.ViewBinderListener adLabel) {
        this.subtitleView = adLabel;
    }
    
    public void setDesc(String desc) {
        this.desc = desc;
    }
    
    public void setSource(String source) {
        this.companyView = source;
    }
    
    public void setNativeData(Object nativeData) {
        this.nativeData = nativeData;
    }
    
    @Override public String getCta() {
        return cta;
    }
    
    /**
     * Despite its name this returns the app name view, not a validity check.
     */
    @Override public View isValid() {
        return appNameView;
    }
    
    public void setCta(String cta) {
        this.cta = cta;
    }
    
    /**
     * Appends after any URLs already present rather than replacing them, so repeated calls keep
     * duplicates.
     */
    public void addImages(List<String> imgUrls) {
        images.addAll(imgUrls);
    }
}
