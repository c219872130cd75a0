package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdConfig;

/**
 * A click on an ad's click view, with the click's coordinates, area and jump in the AdConfig.
 */
public interface OnAdWidgetClickListener {
    void onClick(View view, AdConfig adConfig);

    /** The card views' click on the ad (the icon or the card), with its click type (4). */
    default void onAdClick(AdData adData, AdConfig adConfig, int clickType) {
        // The click view comes from the config, not from an argument. The config goes on with this
        // click type set.
        onClick(adConfig.clickView, adConfig.setClickType(clickType));
    }

    /** The card views' click on the action button, with its click type (3). */
    default void onActionClick(AdData adData, AdConfig adConfig, int clickType) {
        // Same path as onAdClick. Only the click type the caller passes differs.
        onClick(adConfig.clickView, adConfig.setClickType(clickType));
    }
}
