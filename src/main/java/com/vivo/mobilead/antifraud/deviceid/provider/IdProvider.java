package com.vivo.mobilead.antifraud.deviceid.provider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A vendor's device-id provider (DeviceIdFetcher picks one by manufacturer). getIdWithTimeout
 * asks it on a worker thread and gives up after the timeout with an empty id.
 */
public abstract class IdProvider {

    /**
     * A cached pool means a provider stuck past its timeout does not hold up later calls.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public abstract String getId();

    public String getIdWithTimeout(long timeoutMs) {
        Future<String> future = EXECUTOR.submit(this::getId);
        try {
            String id = future.get(timeoutMs, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            // A timeout, a failure or a null id all give an empty string; cancel interrupts the
            // worker.
            future.cancel(true);
            return "";
        }
    }
}
