package com.vivo.unionsdk.ids;

import com.vivo.unionsdk.open.IdInfo;

/**
 * Ids kept from an earlier answer of the id service, with the OAID.
 */
public class CachedIdInfo extends IdInfo {

    private final String id;

    /**
     * The vaid goes to IdInfo; the second id is kept only here.
     */
    public CachedIdInfo(String vaid, String id) {
        super(vaid);
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
