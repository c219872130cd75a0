package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdConfig;

/**
 * A click on an ad's click view, with the click's coordinates, area and jump in the AdConfig.
 */
public interface OnAdWidgetClickListener {
    void onClick(View view, AdConfig adConfig);
}
