package com.vivo.mobilead.unified.base.interaction;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * A template widget's interaction: a tap, or a swipe (with its direction, 1 towards the download
 * or -1, and its gesture score). Coordinates are raw (screen) and then in the view.
 */
public interface ClickListener {

    void onClick(ViewBase view, boolean autoDownload, String actionParam, int rawX, int rawY, int x, int y);

    /**
     * When GestureHandler calls this, direction is 1 or -1 and score is at least 1.
     */
    void onSwipeClick(ViewBase view, boolean autoDownload, String actionParam, int direction, double score,
                      int rawX, int rawY, int x, int y);
}
