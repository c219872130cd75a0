package com.vivo.mobilead.net;

import com.vivo.ad.model.AdError;

/**
 * The result of a preload (PreloadTask, TimedAdRequestTask).
 */
public interface TaskCallback {
    void onSuccess();

    void onFailure(AdError error);
}
