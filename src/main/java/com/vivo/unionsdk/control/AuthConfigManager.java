/*
 * Keeps an app-wide login flag plus the values needed to start SDK client initialisation, and
 * turns channel checks into a login decision. init must run before login, because login reads the
 * stored application context. login sets the flag, starts SdkClientManager with the stored app id
 * and config, and sends a report. On non-vivo phones, checkLogin and resolveLoginFlag can fall
 * back to that flag.
 */
package com.vivo.unionsdk.control;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.sdkclient.SdkClientManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class AuthConfigManager {
    public static class ConfigHolder {
        public static AuthConfigManager instance = new AuthConfigManager();
    }

    public static AuthConfigManager getInstance() {
        return ConfigHolder.instance;
    }

    private AuthConfigManager() {}

    private Context appContext;
    private String appId;
    private VivoConfigInfo configInfo;

    /**
     * Only the application context is kept, so the singleton does not hold on to an Activity.
     */
    public void init(Context context, String appId, VivoConfigInfo configInfo) {
        this.appContext = context.getApplicationContext();
        this.appId = appId;
        this.configInfo = configInfo;
    }

    /**
     * Set only by login and never cleared in this class, so once true it stays true for the life
     * of the singleton.
     */
    private boolean loggedIn = false;

    public void login() {
        loggedIn = true;
        LOG.d(StringDecoder.decryptToString(new byte[]{}, 243),
                StringDecryptor.decryptToString(new byte[]{}, 166));
        SdkClientManager.getInstance().startInit(appContext, appId, configInfo);

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decryptToString(new byte[]{}, 7),
                StringDecryptor.decryptToString(new byte[]{}, 226));
        ReportHelper.reportWithAppInfo(params, appContext, 1,
                appContext.getPackageName(), null);
    }

    /**
     * Example: on a vivo phone false stays false; on any phone true stays true; on a non-vivo
     * phone false becomes true once login() has run.
     */
    public boolean resolveLoginFlag(boolean result) {
        // 非vivo手机且result为false时，返回login()是否已执行
        if (Helpers.isVivoMobile() || result) {
            return result;
        } else {
            return loggedIn;
        }
    }

    public boolean checkLogin(Context context, int mode) {
        // On vivo phones the result is whether the channel supports one feature; elsewhere it is
        // the inverse of support for another.
        boolean checkResult = Helpers.isVivoMobile() ?
                ChannelStore.getInstance(context).isSupported(StringDecryptor.decryptToString(new byte[]{}, 108))
                : !ChannelStore.getInstance(context).isSupported(StringDecoder.decryptToString(new byte[]{}, 205));

        LOG.d(StringDecoder.decryptToString(new byte[]{}, 103),
                StringDecoder.decryptToString(new byte[]{}, 77) + Helpers.isVivoMobile()
                        + StringDecryptor.decryptToString(new byte[]{}, 231) + checkResult);
        // Mode 2 discards the channel check, so on a vivo phone checkLogin then returns false and
        // elsewhere it returns the login flag.
        if (mode == 2) {
            checkResult = false;
        }

        return AuthConfigManager.getInstance().resolveLoginFlag(checkResult);
    }
}
