/*
 * Wires the splash-ad side of the SDK into the SdkApi service and owns one SplashAdManager. Every
 * method except init forwards straight to static StrategyManager methods, so they all share its
 * static state, such as the enabled flag and listener. init must run first: it refreshes strategy
 * state, creates the splash manager, registers a state callback with SdkManager, and loads the
 * cached config at once if strategy is already enabled.
 */
package app.ads.splash;

import app.sdk.base.module.service.spi.SdkApi;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;
import app.sdk.login.api.StatusCallback;
import app.adsdk.bridge.SdkManager;
import app.sdk.base.runtime.state.SdkStatus;
import app.sdk.base.runtime.state.SdkType;

import com.config.store.ConfigStore;
import com.razerdp.annotations.modules.ServiceImpl;

import org.json.JSONObject;

@ServiceImpl
public class SdkServiceImpl implements SdkApi {

    /**
     * Null until init runs; both the state callback and the immediate load below dereference it,
     * so it is assigned before the callback is registered.
     */
    public SplashAdManager splashAdManager;

    @Override
    public void init() {
        // 初始化策略
        StrategyManager.refreshEnabled();
        // The enabled flag is refreshed here before anything below reads StrategyManager.enabled.
        StrategyManager.resetDailyCounter();

        // 初始化开屏广告管理器
        splashAdManager = new SplashAdManager();

        // 监听 splash-ad sdk 就绪事件
        SdkManager.getInstance().addStateCallback(new SdkManager.StateCallback() {
            @Override
            public void onStateChanged(SdkType type, SdkStatus status) {
                // Only the splash SDK reaching READY is handled; other types and statuses are
                // ignored. A cached-config load here depends on a stored config value matching, so
                // a load can happen both here and in the enabled branch below.
                if (type == SdkType.SPLASH && status == SdkStatus.READY) {
                    if (ConfigStore.getConfigJson(StringDecryptor.decryptToString(new byte[]{}, 0)).equals(StringDecoder.decode(new byte[]{}, 74))) {
                        splashAdManager.loadCachedConfig();
                    }
                    // Logs one of two messages, chosen by the enabled flag at the moment READY
                    // arrives.
                    AppLog2.logDebugPair(SplashAdManager.TAG, StrategyManager.enabled ? StringDecoder.decode(new byte[]{}, 139) : StringDecoder.decode(new byte[]{}, 57));
                }
            }
        });

        // 已启用时直接加载缓存配置
        if (StrategyManager.enabled) {
            // Loads without waiting for the READY event.
            splashAdManager.loadCachedConfig();
        }
    }

    @Override
    public int compareVersion(String version1, String version2) {
        return StrategyManager.resolveValue(version1, version2);
    }

    @Override
    public boolean isEnabled(boolean flag, String msg, String extra) {
        return StrategyManager.shouldShow(flag, msg, extra);
    }

    @Override
    public void reportError(int errorCode, String errorMsg) {
        StrategyManager.reportEvent(errorCode, errorMsg);
    }

    @Override
    public boolean isInitialized() {
        // Returns the strategy enabled flag, not whether init has been called.
        return StrategyManager.enabled;
    }

    @Override
    public void dispatchResult(StatusCallback statusCallback, int code, String msg, String extra) {
        // The listener is set before the finish is scheduled; notifyEvent skips this step and
        // keeps whatever listener was set earlier.
        StrategyManager.setListener(statusCallback);
        StrategyManager.scheduleFinish(null, code, msg, extra);
    }

    @Override
    public void notifyEvent(int code, String msg, String extra) {
        StrategyManager.scheduleFinish(null, code, msg, extra);
    }

    @Override
    public boolean isSupported(String key) {
        return StrategyManager.isKnownChannel(key);
    }

    @Override
    public JSONObject createPayload(String msg, boolean flag) {
        return StrategyManager.buildConfigJson(msg, flag);
    }
}
