package com.vivo.unionsdk.parser;

import com.vivo.unionsdk.pay.AccountInfo;

import org.json.JSONObject;

/**
 * Reads the account the web login page hands over (JSON: openid, uid, authtoken).
 */
public class AccountParser {

    public static AccountInfo parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Missing keys become empty strings, not null. Text that is not a JSON object returns
            // null instead of an account.
            return new AccountInfo(object.optString("openid"), object.optString("uid"), object.optString("authtoken"));
        } catch (Exception e) {
            return null;
        }
    }
}
