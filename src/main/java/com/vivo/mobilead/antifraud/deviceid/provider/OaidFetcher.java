package com.vivo.mobilead.antifraud.deviceid.provider;

/**
 * An IdProvider whose id is the vendor's OAID.
 */
public abstract class OaidFetcher extends IdProvider {

    public abstract String getOaid();

    /**
     * Through getIdWithTimeout, a null OAID comes back as an empty string.
     */
    @Override
    public String getId() {
        return getOaid();
    }
}
