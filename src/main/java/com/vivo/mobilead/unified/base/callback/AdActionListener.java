package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdConfig;

/**
 * A click on one of an ad dialog's click views (image, icon, button, text rows), with the click
 * info. The click views report to an OnAdWidgetClickListener; that report is this listener's
 * onWidgetClick.
 */
public interface AdActionListener extends OnAdWidgetClickListener {

    void onWidgetClick(View view, AdConfig config);

    /**
     * Routes the widget click to onWidgetClick, so implementers write only onWidgetClick.
     */
    @Override
    default void onClick(View view, AdConfig adConfig) {
        onWidgetClick(view, adConfig);
    }
}
