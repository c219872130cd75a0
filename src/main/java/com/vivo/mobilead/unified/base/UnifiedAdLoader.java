package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.List;

/**
 * The load every unified ad starts with: hands the position to the SDK's own request path
 * (AdLoadTask, which fetches the list through AdListRequestTask) and passes that path's list or
 * error to the caller on the main thread.
 */
public final class UnifiedAdLoader {
    public static final int CODE_NO_AD = 40218;

    public interface Callback {
        void onFailed(VivoAdError error);

        default void onLoaded(List<AdData> data) {
        }
    }

    private UnifiedAdLoader() {
    }

    public static void load(String positionId, final Callback callback) {
        ThreadUtils2.runAsyncIfMain(AdLoadTask.create().setAppId(positionId).setPosId(positionId)
                .setListener(new AdLoadTask.AdListener() {
                    @Override
                    public void onSuccess(List<AdData> data) {
                        if (callback != null) {
                            callback.onLoaded(data);
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        if (callback != null) {
                            callback.onFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
                        }
                    }
                }));
    }
}
