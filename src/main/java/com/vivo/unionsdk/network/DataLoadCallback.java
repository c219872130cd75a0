package com.vivo.unionsdk.network;

import java.io.InputStream;

/**
 * A listener that takes the answer as a raw stream (a download) instead of a parsed result.
 */
public abstract class DataLoadCallback implements DataLoadListener {

    public abstract void onDataLoaded(InputStream stream);

    /**
     * Parsed results are dropped here, so subclasses get their data only through onDataLoaded.
     */
    @Override
    public void onDataLoadSucceeded(DataResult result) {
        // a raw download has no parsed result
    }
}
