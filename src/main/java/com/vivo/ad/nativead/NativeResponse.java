package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * One loaded native ad: its material and the views it is registered with.
 */
public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgUrl();

    String getAdMarkUrl();

    int getAPPStatus();

    int getMaterialMode();

    /**
     * clickView is the view whose clicks count as the ad's; the second form also takes the video
     * view that plays video material.
     */
    void registerView(VivoNativeAdContainer container, View clickView);

    void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView);
}
