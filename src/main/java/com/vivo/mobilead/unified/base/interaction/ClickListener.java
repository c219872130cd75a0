package com.vivo.mobilead.unified.base.interaction;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * A click or swipe on a template's interaction node, with its action and where it was touched.
 */
public interface ClickListener {
    void onClick(ViewBase view, boolean autoDownload, String action, int rawX, int rawY, int x, int y);

    void onSwipeClick(ViewBase view, boolean autoDownload, String action, int direction, double score,
                      int rawX, int rawY, int x, int y);
}
