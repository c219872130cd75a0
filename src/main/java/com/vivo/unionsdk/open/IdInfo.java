package com.vivo.unionsdk.open;

/**
 * The device ids the vendor's id service gives (the MIIT ids): here the VAID.
 */
public class IdInfo {

    private final String vaid;

    /**
     * The vaid is kept as given, null included, and read back unchanged.
     */
    public IdInfo(String vaid) {
        this.vaid = vaid;
    }

    public String getVaid() {
        return vaid;
    }
}
