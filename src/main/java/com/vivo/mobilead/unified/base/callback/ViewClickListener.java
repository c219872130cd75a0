package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdConfig;

/**
 * A click on an ad's view, with the click's info.
 */
public interface ViewClickListener {
    /**
     * Gets the clicked view and its click info in one call.
     */
    void onViewClick(View view, AdConfig adConfig);
}
