package com.vivo.mobilead.antifraud;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * The anti-fraud SDK's entry point: create keeps the options (organization, app id, key, server
 * addresses and the fields not to collect) and the application; the server's device id reaches
 * the registered callback (DeviceIdManager reports to it).
 */
public class VivoAntiFraud {

    /**
     * Null until create succeeds; a later create replaces it.
     */
    public static volatile VivoOption option;

    /**
     * Holds one callback at a time: registering replaces the previous one, and null clears it.
     */
    private static volatile IServerSmidCallback serverIdCallback;

    public static boolean create(Application application, VivoOption vivoOption) {
        // Nothing is kept when either argument is null, and false tells the caller so.
        if (application == null || vivoOption == null) {
            return false;
        }
        // The context is in place before polling starts, because DeviceStateChecker.isNormal
        // depends on it.
        AppContextHolder.appContext = application.getApplicationContext();
        option = vivoOption;
        DeviceIdProvider.getInstance().init(vivoOption.getOrganization(), vivoOption.getAppId());
        DeviceIdManager.getInstance().startPolling();
        return true;
    }

    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    public static IServerSmidCallback getServerIdCallback() {
        return serverIdCallback;
    }

    /** Receives the id the anti-fraud server assigned, or the failure code. */
    public interface IServerSmidCallback {
        void onSuccess(String smid);

        void onError(int code);
    }

    /** Receives the device id (the server's or an interim one). */
    public interface IDeviceIdCallback {
        void onResult(String deviceId);
    }

    public static class VivoOption {

        private String organization;
        private String appId;
        private String publicKey;
        private String appKey;
        private String url;
        private String confUrl;
        /**
         * Never null, because the setter turns null into an empty set.
         */
        private Set<String> notCollect = new HashSet<>();
        private boolean fallbackEnabled;
        /**
         * These two keep their defaults; the class has no setters for them.
         */
        private String buildType = "release";
        private String sdkVersion = "1.0.0";

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public String getOrganization() {
            return organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public String getConfUrl() {
            return confUrl;
        }

        /** The fields the media's privacy choice forbids collecting. */
        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect == null ? new HashSet<String>() : notCollect;
        }

        public Set<String> getDenylist() {
            return notCollect;
        }

        public void setFallbackEnabled(boolean fallbackEnabled) {
            this.fallbackEnabled = fallbackEnabled;
        }

        /** Whether the minimal device info (without cell data) is sent. */
        public boolean isFallbackEnabled() {
            return fallbackEnabled;
        }

        /** Requests go out only when the server's address is known. */
        public boolean isRequestEnabled() {
            // A null or empty url turns requests off; confUrl plays no part in this.
            return !TextUtils.isEmpty(url);
        }

        public String getBuildType() {
            return buildType;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }
    }
}
