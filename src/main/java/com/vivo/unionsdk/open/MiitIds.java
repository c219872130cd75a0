package com.vivo.unionsdk.open;

import android.content.Context;

/**
 * The MIIT device ids. They come from the phone vendor's id service, which is not part of this
 * program: there are none, and the reports carry empty ids.
 */
public class MiitIds {

    /**
     * Always null, so every caller must handle a missing IdInfo.
     */
    public static IdInfo getDeviceAvalidIds(Context context) {
        return null;
    }
}
