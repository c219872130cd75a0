package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;
import com.vivo.mobilead.download.CacheManager;
import com.vivo.mobilead.util.threading.SafeRunnable;

/**
 * A click on an ad whose app download is kept (AdClickDispatcher.submitAdTask, run on the main
 * thread): hands the ad to its package's download, which resumes or starts off the main thread.
 */
public class AdTaskRunnable extends SafeRunnable {
    private final AdData adData;
    private final int adType;

    /**
     * asyncDownload, context and detail are accepted but not kept; only the ad and its type reach
     * the download.
     */
    public AdTaskRunnable(boolean asyncDownload, Context context, AdDetail2 detail, AdData adData, int adType) {
        this.adData = adData;
        this.adType = adType;
    }

    @Override
    public void safelyRun() {
        CacheManager.getInstance().cacheAd(adData, adType, 0);
    }
}
