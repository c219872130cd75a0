package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/**
 * A top-up of the player's vivo balance; the SDK numbers it with a trans number of its own.
 */
public class VivoRechargeInfo {

    private String transNo;
    private final Map<String, String> params = new HashMap<>();

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    /**
     * Copies params first and puts the trans number last, so it always wins over a params entry; a
     * null one is put as null.
     */
    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>(params);
        map.put(VivoPayInfo.KEY_TRANS_NO, transNo);
        return map;
    }
}
