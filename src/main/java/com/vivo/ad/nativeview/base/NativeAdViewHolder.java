package com.vivo.ad.nativeview.base;

import android.view.View;

/** Holds a native ad's view; views added into it (a float layer) are announced to the holder. */
public interface NativeAdViewHolder {

    View getView();

    /**
     * Told after a view is added into getView's view; the holder decides what follows.
     */
    void notifyViewAdded();
}
