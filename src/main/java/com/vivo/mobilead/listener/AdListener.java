package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.AdResultBuilder;

/**
 * Receives one ad source's load result during a mediation pick.
 */
public interface AdListener {
    /**
     * Receives the result of a single source.
     */
    void onAdResult(AdResultBuilder adResult);
}
