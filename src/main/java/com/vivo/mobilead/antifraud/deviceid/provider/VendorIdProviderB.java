package com.vivo.mobilead.antifraud.deviceid.provider;

import android.content.Context;

/**
 * A vendor's id provider with no service reachable here: its id is empty.
 */
public final class VendorIdProviderB extends IdProvider {

    private final Context context;

    public VendorIdProviderB(Context context) {
        this.context = context;
    }

    /**
     * Always empty, so getIdWithTimeout returns an empty id well before any timeout.
     */
    @Override
    public String getId() {
        return "";
    }
}
