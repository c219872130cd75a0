package com.vivo.mobilead.util;

import com.vivo.mobilead.model.VLocation;

/**
 * Receives LocationHelper's fix, or null when there is none.
 */
public interface LocationCallback {
    /**
     * The location may be null when there is no fix, so implementations must check it before use.
     */
    void onLocationResult(VLocation location);
}
