package com.vivo.ad.model;

import android.text.TextUtils;

/**
 * A platform's share of a position in the mediation config: the platform id, the chance it is
 * picked (ratio, 0..1) and its weight.
 */
public class AdStrategy {
    public int id;
    public double ratio;
    public float weight;
    public String positionId;

    /** Whether this strategy can serve: it names a position and has a weight. */
    public boolean isValid() {
        // A weight of 0 or less, or a null or empty positionId, makes it invalid; ratio is not
        // checked.
        return !TextUtils.isEmpty(positionId) && weight > 0.0f;
    }
}
