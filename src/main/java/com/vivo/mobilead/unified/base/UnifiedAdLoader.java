package com.vivo.mobilead.unified.base;

import android.text.TextUtils;

import com.vivo.mobilead.unified.base.codes.CodeMessages;
import com.vivo.mobilead.util.threading.ThreadUtils2;

/**
 * The load every unified ad starts with. The ad server is not part of this build (its address is
 * hidden and the SDK's request path is out of the build), so a load answers on the main thread
 * with the SDK's "no ad" error (40218, the code AdLoadTask gives an empty answer) and the
 * caller's fallback runs.
 */
public final class UnifiedAdLoader {
    public static final int CODE_NO_AD = 40218;
    public static final int CODE_NO_POSITION = 40219;

    public interface Callback {
        void onFailed(VivoAdError error);
    }

    private UnifiedAdLoader() {
    }

    public static void load(String positionId, final Callback callback) {
        final int code = TextUtils.isEmpty(positionId) ? CODE_NO_POSITION : CODE_NO_AD;
        ThreadUtils2.MainHandlerHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailed(new VivoAdError(code, CodeMessages.getCodeMessage(code)));
                }
            }
        });
    }
}
