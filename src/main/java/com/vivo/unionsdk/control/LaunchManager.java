/*
 * Runs launch-time work for the SDK. start sends a launch report, refreshes login state when the
 * user is not logged in, and ends by calling initialize. initialize refreshes remote config for a
 * device flag and may start a module update check. The enabled, interval and channel fields are
 * shared: setConfig and setInterval change them, and start reads them. Because start sets enabled
 * to true, setInterval only has an effect while a setConfig(false, ...) call is in force.
 */
package com.vivo.unionsdk.control;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.cache.UpdateManager;
import com.vivo.unionsdk.module.update.ModuleUpdater;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

/**
 * 统计、升级功能管理
 */


public class LaunchManager {
    /**
     * While true, setInterval ignores its argument.
     */
    private boolean enabled = true;
    /**
     * Only sent in the not-logged-in report in start.
     */
    private int interval = 1;
    /**
     * Passed to checkLogin and the not-logged-in report; setConfig leaves it unchanged when given
     * -1.
     */
    private int channel = 1;

    public static class InstanceHolder {
        public static final LaunchManager instance = new LaunchManager();
    }

    public static LaunchManager getInstance() {
        return InstanceHolder.instance;
    }

    private void updateMobileFlag(final Context context) {
        // The config key depends on the device type. The same key is used to read the config and
        // to save the flag.
        final String configKey = Helpers.isVivoMobile() ? StringDecryptor.decryptToString(new byte[]{}, 8) :
                StringDecoder.decodeToString(new byte[]{}, 157);

        UpdateManager.getInstance().refresh(context.getPackageName(), new UpdateManager.UpdateListener() {
            @Override
            public void onUpdated() {
                String config = UpdateManager.getInstance().getConfig(configKey, "");
                // The flag is true only when the config is non-empty and contains either the fixed
                // token or the device product name. An absent key reads as an empty string and
                // gives false.
                boolean matched = (!TextUtils.isEmpty(config)) && (config.contains(StringDecryptor.decryptToString(new byte[]{}, 67))
                        || config.contains(Device.getProductName()));
                ChannelStore.getInstance(context).saveFlag(configKey, matched);
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }


    public void setConfig(boolean enabled, int channel) {
        this.enabled = enabled;
        // -1 means keep the current channel.
        if (channel != -1) {
            this.channel = channel;
        }
    }

    public void initialize(Context context) {
        // A null context is logged and nothing else happens, including the flag refresh.
        if (context == null) {
            LOG.e(StringDecryptor.decryptToString(new byte[]{}, 141), StringDecryptor.decryptToString(new byte[]{}, 158));
            return;
        }
        updateMobileFlag(context);
        // API level M (23) is both the default minimum level and the fallback passed to
        // stringToInt if the config value is not used.
        int expectedLevel = Build.VERSION_CODES.M;
        String sdkVersion = UpdateManager.getInstance().getConfig(StringDecoder.decodeToString(new byte[]{}, 186), StringDecryptor.decryptToString(new byte[]{}, 34));
        boolean isV2Auth = TextUtils.equals(sdkVersion, StringDecryptor.decryptToString(new byte[]{}, 63));
        String levelString = UpdateManager.getInstance().getConfig(StringDecryptor.decryptToString(new byte[]{}, 211), String.valueOf(expectedLevel));
        expectedLevel = Helpers.stringToInt(levelString, expectedLevel);
        // The update check needs all four conditions: a third-party app, the expected SDK version
        // string, a device API level at or above the minimum, and a device that is not a vivo
        // phone.
        if (Helpers.isThirdApp() && isV2Auth && Build.VERSION.SDK_INT >= expectedLevel && !Helpers.isVivoMobile()) {
            ModuleUpdater.checkUpdate(context);
        }

        LOG.d(StringDecoder.decodeToString(new byte[]{}, 149), StringDecoder.decodeToString(new byte[]{}, 56) + Helpers.isVivoMobile());
    }

    public void start(Context context) {
        // Setting this makes later setInterval calls no-ops.
        enabled = true;

        final Context appContext = context.getApplicationContext();
        // The logged-in branch reports with the application context, a fixed channel of 1 and the
        // current time. The other branch uses the caller's context, the channel field and the
        // interval field.
        if (AuthConfigManager.getInstance().checkLogin(context, channel)) {
            HashMap<String, String> map = new HashMap<String, String>();
            String time = String.valueOf(System.currentTimeMillis());
            map.put(StringDecoder.decodeToString(new byte[]{}, 2), time);
            map.put(StringDecoder.decodeToString(new byte[]{}, 70), StringDecryptor.decryptToString(new byte[]{}, 222));
            map.put(StringDecoder.decodeToString(new byte[]{}, 13), StringDecryptor.decryptToString(new byte[]{}, 141));
            String pkgName = appContext.getPackageName();

            ReportHelper.reportWithAppInfo(map, appContext, 1, pkgName, null);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(StringDecryptor.decryptToString(new byte[]{}, 160), StringDecoder.decodeToString(new byte[]{}, 129));
            String time = String.valueOf(interval);
            map.put(StringDecryptor.decryptToString(new byte[]{}, 208), time);
            String pkgName = context.getPackageName();

            ReportHelper.reportWithAppInfo(map, context, channel, pkgName, null);
        }

        // checkLogin is called again here instead of reusing the first result, so the login state
        // is read twice.
        if (!AuthConfigManager.getInstance().checkLogin(context, channel)) {
            UnionSdkCore.getInstance().refreshLoginState();
        }

        String pkgName = StringDecryptor.decryptToString(new byte[]{}, 169);
        String suffix = StringDecryptor.decryptToString(new byte[]{}, 170);

        LOG.d(suffix, pkgName);

        // initialize runs last, after the report and the login refresh.
        initialize(context);
    }

    public void setInterval(int interval) {
        // Ignored while enabled is true, which includes any time after start.
        if (enabled) {
            return;
        }
        this.interval = interval;
    }

}
