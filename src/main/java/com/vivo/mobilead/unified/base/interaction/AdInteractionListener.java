package com.vivo.mobilead.unified.base.interaction;

import com.vivo.ad.model.AdClickArea;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * The reward video's handler of interaction clicks: the ClickListener an interaction node calls,
 * under the view's own names (onClick is onClickAt, onSwipeClick is onClickRatio), and a click on
 * a node's area.
 */
public interface AdInteractionListener extends ClickListener {
    void onClickAt(ViewBase view, boolean autoDownload, String action, int rawX, int rawY, int x, int y);

    void onClickRatio(ViewBase view, boolean autoDownload, String action, int direction, double score,
                      int rawX, int rawY, int x, int y);

    /**
     * A click reported by the node's area rather than by coordinates.
     */
    void onViewClicked(ViewBase view, AdClickArea area, boolean autoDownload);

    /**
     * Renames the ClickListener tap to onClickAt and passes every argument unchanged, so
     * implementers write only the view's names.
     */
    @Override
    default void onClick(ViewBase view, boolean autoDownload, String action, int rawX, int rawY, int x, int y) {
        onClickAt(view, autoDownload, action, rawX, rawY, x, y);
    }

    /**
     * Same for swipes: the direction and score reach onClickRatio unchanged.
     */
    @Override
    default void onSwipeClick(ViewBase view, boolean autoDownload, String action, int direction, double score,
                              int rawX, int rawY, int x, int y) {
        onClickRatio(view, autoDownload, action, direction, score, rawX, rawY, x, y);
    }
}
