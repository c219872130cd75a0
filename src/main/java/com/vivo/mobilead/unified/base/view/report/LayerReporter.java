package com.vivo.mobilead.unified.base.view.report;

import com.vivo.ad.model.AdInteractionModel;

/** Reports what happens on a float layer: a click on it. */
public interface LayerReporter {

    /**
     * FloatLayerMotion calls this before it hands the click to the download listener.
     */
    void onLayerClicked(AdInteractionModel layer);
}
