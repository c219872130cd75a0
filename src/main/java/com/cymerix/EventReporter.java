/*
 * Gates two outputs on shared SDK state: reportEvent hands events to a native handler only when a
 * config value differs from a decoded marker and the SDK is enabled, while logMessage enqueues
 * messages for upload unless a config value matches its marker.
 */
package com.cymerix;

import app.config.bridge.LogUploader;
import app.adsdk.bridge.SdkManager;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

public class EventReporter {

    /**
     * 配置未禁用且功能已开启时，交由本地方法处理事件。
     */
    public static void reportEvent(int eventCode, String message) {
        try {
            // A null config counts as allowed here, but isEnabled must still return true.
            boolean allow = (SdkManager.getInstance().getConfig() == null || !SdkManager.getInstance().getConfig().getValue(StringDecryptor.decryptToString(new byte[]{}, 106), "").equals(StringDecoder.decode(new byte[]{76}, 124))) && SdkManager.getInstance().isEnabled();
            if (!allow) return;
            ehhupmqSTPZdKFDHAGcd(eventCode, message);
        } catch (Throwable e) {
            // Any throwable, including one from the native call, is printed and swallowed, so
            // callers never see failures.
            e.printStackTrace();
        }
    }

    public static native void ehhupmqSTPZdKFDHAGcd(int eventCode, String message);

    /**
     * 配置未禁用时，将消息加入日志上传队列。
     */
    public static void logMessage(int logLevel, String eventMessage) {
        if (SdkManager.getInstance().getConfig() == null || !SdkManager.getInstance().getConfig().getValue(StringDecryptor.decryptToString(new byte[]{}, 68), "").equals(StringDecryptor.decryptToString(new byte[]{}, 221))) {
            LogUploader.obtain().enqueue(eventMessage);
        }
    }
}
