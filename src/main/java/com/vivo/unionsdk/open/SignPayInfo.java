package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A withholding agreement the player signs: the game's agreement number and the account.
 */
public class SignPayInfo {

    private String cpAgreementNo;
    private String uid;

    // An agreement needs its number.
    public boolean check() {
        // Only the agreement number is checked; uid may be null or empty.
        return !TextUtils.isEmpty(cpAgreementNo);
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Both keys are always present, with null values when unset. The uid key is shared with
     * VivoPayInfo.
     */
    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("cpAgreementNo", cpAgreementNo);
        map.put(VivoPayInfo.KEY_UID, uid);
        return map;
    }

    @Override
    public String toString() {
        return "SignPayInfo" + toMapParams();
    }
}
