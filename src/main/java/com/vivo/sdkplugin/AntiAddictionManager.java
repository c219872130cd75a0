package com.vivo.sdkplugin;

import android.content.Context;

import com.vivo.sdkplugin.dialog.ForceExitDialog;
import com.vivo.unionsdk.ui.UnionActivity;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The anti-addiction verdict the account pages give: a player who is not verified by real name
 * may not go on, and the forced-exit page shows the verdict's message.
 */
public class AntiAddictionManager {

    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing for a real-name account. A null licenseJson, or one that is not JSON, is logged
     * and the page opens without a message.
     */
    public void doAntiAddiction(Context context, String licenseJson, boolean isRealName) {
        if (isRealName) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            params.put("message", new JSONObject(licenseJson).optString("message"));
        } catch (Exception e) {
            LOG.e("AntiAddictionManager", "verdict " + licenseJson, e);
        }
        context.startActivity(UnionActivity.intentFor(context, ForceExitDialog.class, params));
    }
}
