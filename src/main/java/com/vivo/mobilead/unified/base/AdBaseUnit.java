package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.listener.AdListener;

/**
 * Base of one loaded ad unit of a position: recycled when its slot is dropped, its results go to an AdListener.
 */
public abstract class AdBaseUnit {

    /** Frees what the unit holds (views, tasks). */
    public abstract void recycle();

    /**
     * Replaces any earlier listener; the unit keeps only one.
     */
    public abstract void setAdListener(AdListener listener);
}
