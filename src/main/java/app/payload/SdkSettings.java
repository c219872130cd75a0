/*
 * A lazily created singleton that holds a threshold (100 by default) and a deeplink string, and
 * relays initialization and event reports to the ColorPalette in ServiceRegistry.colorTheme. When
 * that palette is null, initialize only logs and reportEvent does nothing.
 */
package app.payload;

import app.core.registry.ServiceRegistry;
import app.core.registry.ads.ColorPalette;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.login.api.SdkProvider;
import app.sdk.util.AppLog2;

import android.content.Context;

public class SdkSettings {
    public static SdkSettings instance;
    public int threshold;
    /**
     * Null from the constructor; no method here assigns it, so getDeeplink returns null unless the
     * field is written from outside.
     */
    public String deeplink;

    public SdkSettings() {
        StringDecryptor.decryptToString(new byte[]{}, 87);
        this.threshold = 100;
        this.deeplink = null;
    }

    public void setListener(Listener listener) {
    }

    public static SdkSettings getInstance() {
        if (instance == null) {
            instance = new SdkSettings();
        }
        return instance;
    }

    public void initialize(Context context, String value) {
        ColorPalette colorPalette = ServiceRegistry.colorTheme;
        if (colorPalette != null) {
            colorPalette.initialize(context, value);
            // The current threshold is registered together with an empty SdkProvider.
            ServiceRegistry.colorTheme.register(this.threshold, new SdkProvider() {});
            return;
        }
        AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 41), StringDecoder.decodeString(new byte[]{}, 27));
    }

    public void reportEvent(boolean flag, String value) {
        ColorPalette colorPalette = ServiceRegistry.colorTheme;
        if (colorPalette != null) {
            colorPalette.reportEvent(flag, value);
        }
    }

    public String getDeeplink() {
        return this.deeplink;
    }

    public interface Listener {
    }
}
