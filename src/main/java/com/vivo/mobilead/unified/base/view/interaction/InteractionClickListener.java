package com.vivo.mobilead.unified.base.view.interaction;

import android.view.View;

import com.vivo.mobilead.model.AdConfig;

/**
 * A click that came from an ad's interaction widget (shake, swipe) rather than a tap on a click
 * view: onAdClick when the interaction itself fired, onViewClick when the widget's click area was
 * tapped.
 */
public interface InteractionClickListener {

    void onAdClick(AdConfig config);

    /**
     * view is the tapped click area.
     */
    void onViewClick(View view, AdConfig config);
}
