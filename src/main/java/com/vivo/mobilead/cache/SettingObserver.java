/*
 * Watches a content URI and, on each change, asks its StatsReporter to re-query the value for the
 * type and key it was built with; with no owner it only logs an error.
 */
package com.vivo.mobilead.cache;

import app.crypto.util.StringDecoder;

import android.database.ContentObserver;

public class SettingObserver extends ContentObserver {

    private StatsReporter owner;
    private int type;
    private String key;

    public SettingObserver(StatsReporter reporter, int type, String key) {
        super(null);
        this.owner = reporter;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (owner != null) {
            owner.postMessage(type, key);
        } else {
            String tag = StringDecoder.decode(new byte[]{}, 177);
            String message = StringDecoder.decode(new byte[]{}, 117);
            Logger.error(tag, message);
        }
    }
}
