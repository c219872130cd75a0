package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.collector.DnsRecord;

/**
 * Where the lookups' metrics go: MetricsCollector hands each lookup's record to dealEvent, and the
 * collector sends it on as JSON.
 */
public abstract class BaseCollector {

    public abstract void init(Context context);

    public abstract void onEvent(String eventData);

    public void dealEvent(DnsRecord record) {
        // A null record is dropped, and onEvent is not called.
        if (record != null) {
            onEvent(record.toJson());
        }
    }
}
