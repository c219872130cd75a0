/*
 * Sends ad statistics to reporting back ends, gated by a remote configuration switch read in
 * isEnabled. reportDelayed and sendExtraReport check that switch on the caller's thread before
 * doing any work; reportConfig sends without checking it. reportDelayed waits one second on
 * ThreadUtils2, then builds its parameters from the AdData and the shared static errorCode.
 * reportConfig and sendExtraReport each start a new thread that posts through
 * ServiceRegistry.cacheManager and do nothing if that manager is null, while logging a summary on
 * the caller's thread right away.
 */
package app.ad.report;

import app.adsdk.bridge.SdkManager;
import app.core.registry.ServiceRegistry;
import app.core.registry.ads.CacheManager;
import app.sdk.util.AppLog2;
import app.sdk.util.AdEventReporter;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.ads.adapter.AdNetworkAdapter;
import com.config.store.ConfigStore;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdDetail2;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据上报工具类
 */
public class AdStatsReporter {
    /**
     * Shared across all calls; the shown code only reads it and resets it to 0, and a nonzero
     * value is added to the next delayed report.
     */
    public static int errorCode;
    public static HashMap<String, String> extraParams = new HashMap<String, String>();
    
    /**
     * 延迟上报广告数据
     */
    public static void reportDelayed(final AdData adData) {
        // The switch is checked now, not when the delayed task runs, so a change within the next
        // second does not cancel a report already scheduled.
        if (!isEnabled()) return;
        ThreadUtils2.postDelayed2(new Runnable() {
            @Override public void run() {
                try {
                    HashMap params = new HashMap();
                    params.put(StringDecoder.decode(new byte[]{}, 144), adData.L());
                    params.put(StringDecryptor.decryptToString(new byte[]{}, 57), "" + adData.n());
                    params.put(StringDecoder.decode(new byte[]{}, 160), "" + adData.l());
                    String value;
                    // The same key gets one of two fixed values depending on e0().
                    if (adData.e0()) {
                        value = StringDecoder.decode(new byte[]{}, 210);
                    } else {
                        value = StringDecryptor.decryptToString(new byte[]{}, 187);
                    }
                    params.put(StringDecoder.decode(new byte[]{}, 204), value);
                    // Failures while reading play info, g() or f() are swallowed here so the
                    // fields already collected are still reported.
                    try {
                        if (adData.getPlayInfo() != null) {
                            AdDetail2 playInfo = adData.getPlayInfo();
                            JSONObject downloadUrl = new JSONObject(playInfo.getExtraJson());
                            // optString yields an empty string when the extra JSON lacks the key,
                            // so the field is then present but empty.
                            params.put(StringDecryptor.decryptToString(new byte[]{}, 214), downloadUrl.optString(StringDecryptor.decryptToString(new byte[]{}, 112)));
                        }
                        if (adData.g() != null) {
                            params.put(StringDecoder.decode(new byte[]{}, 137), adData.g().e());
                        }
                        if (adData.f() != null) {
                            params.put(StringDecoder.decode(new byte[]{}, 105), adData.f().toString());
                        }
                    } catch (Exception e) {
                    }
                    // Zero means no error, so the field is left out entirely.
                    if (errorCode != 0) {
                        params.put(StringDecoder.decode(new byte[]{}, 14), "" + errorCode);
                    }
                 
                    AdEventReporter.reportX2Data(SdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 179), params);
                    // Reset only after the report call returns normally; if it throws, the code
                    // still holds for the next delayed report.
                    errorCode = 0;
                } catch (Exception e) {
                    // The outer failure is only logged with a fixed message; the report is
                    // dropped, not retried.
                    AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 18), StringDecryptor.decryptToString(new byte[]{}, 53));
                }
            }
        }, 1000L);
    }
    
    /**
     * 上报配置信息
     */
    public static void reportConfig(final boolean enabled, final boolean fromCache) {
        // A fresh thread is created on every call; if cacheManager is null when it runs, nothing
        // is sent.
        new Thread(new Runnable() {
            @Override public void run() {
                if (ServiceRegistry.cacheManager != null) {
                    HashMap params = new HashMap();
                    params.put(StringDecoder.decode(new byte[]{}, 193), enabled ? StringDecryptor.decryptToString(new byte[]{}, 24) : StringDecoder.decode(new byte[]{}, 213));
                    params.put(StringDecoder.decode(new byte[]{}, 202), fromCache ? StringDecoder.decode(new byte[]{}, 217) : StringDecoder.decode(new byte[]{}, 160));
                    // The two rates are read from AdNetworkAdapter's static fields at send time
                    // and turned into strings.
                    params.put(StringDecryptor.decryptToString(new byte[]{}, 220), AdNetworkAdapter.x5_rate + "");
                    params.put(StringDecryptor.decryptToString(new byte[]{}, 181), AdNetworkAdapter.x6_rate + "");
                    ServiceRegistry.cacheManager.reportEvent(SdkManager.getInstance().getApplication(), StringDecryptor.decryptToString(new byte[]{}, 87), params);
                }
            }
        }).start();
        
        // This log runs on the caller's thread and can appear before the background report is
        // sent.
        StringBuilder sb = new StringBuilder();
        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 253), sb.append(StringDecoder.decode(new byte[]{}, 68)).append(enabled).append(StringDecryptor.decryptToString(new byte[]{}, 41)).append(fromCache).toString());
    }
    
    /**
     * 发送额外的上报数据
     */
    public static void sendExtraReport(final HashMap params) {
        // Unlike reportConfig, this is skipped entirely, log included, when reporting is disabled.
        if (!isEnabled()) return;
        new Thread(new Runnable() {
            @Override public void run() {
                CacheManager cacheManager = ServiceRegistry.cacheManager;
                if (cacheManager != null) {
                    // The caller's map is handed to the other thread as is, so changing it after
                    // this call can change what gets sent.
                    cacheManager.reportEvent(SdkManager.getInstance().getApplication(), StringDecryptor.decryptToString(new byte[]{}, 44), params);
                }
            }
        }).start();
        
        StringBuilder sb = new StringBuilder();
        AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 36), sb.append(StringDecryptor.decryptToString(new byte[]{}, 134)).append(params.toString()).toString());
    }
    
    /**
     * 根据配置判断是否开启上报
     */
    private static boolean isEnabled() {
        // A missing or empty configuration string disables reporting and logs why.
        String cfg = ConfigStore.getConfigJson(StringDecoder.decode(new byte[]{}, 177));
        if (TextUtils.isEmpty(cfg)) {
            AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 62));
            return false;
        }
        try {
            JSONObject appInfoJson = new JSONObject(cfg);
            // 获取上报开关
            if (appInfoJson.has(StringDecoder.decode(new byte[]{}, 94))) {
                // getInt throws JSONException when the value is not a number; the catch below then
                // makes the method return false.
                int enableReport = appInfoJson.getInt(StringDecoder.decode(new byte[]{}, 140));
                
                StringBuilder sb = new StringBuilder();
                AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 218), sb.append(StringDecoder.decode(new byte[]{}, 233)).append(enableReport).toString());
                // Only exactly 1 enables reporting; 0, 2 or -1 all disable it, as does a missing
                // key.
                if (enableReport == 1) {
                    return true;
                }else {
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
