/*
 * Three calls: initialize with a context and string, register with an int and SdkProvider,
 * reportEvent.
 */
package app.core.registry.ads;

import app.sdk.login.api.SdkProvider;

import android.content.Context;

public interface ColorPalette {

    void initialize(Context context, String value);

    void register(int threshold, SdkProvider provider);

    void reportEvent(boolean flag, String value);
}
