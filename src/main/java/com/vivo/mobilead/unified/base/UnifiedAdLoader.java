package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.List;

/**
 * The load every unified ad starts with: hands the position to the SDK's own request path
 * (AdLoadTask, which fetches the list through AdListRequestTask) and passes that path's error to
 * the caller on the main thread, and a loaded list to its onLoaded (the ads that have a view
 * for it).
 */
public final class UnifiedAdLoader {
    /**
     * The code onFailed gets when the request succeeds with a null or empty list.
     */
    public static final int CODE_NO_AD = 40218;

    public interface Callback {
        void onFailed(VivoAdError error);

        /**
         * Does nothing by default, so a plain Callback hears only about failures.
         */
        default void onLoaded(List<AdData> data) {
        }
    }

    /** A load callback that also takes the loaded ads (the list is never empty). */
    public interface LoadCallback extends Callback {
        void onLoaded(List<AdData> ads);
    }

    private UnifiedAdLoader() {
    }

    public static void load(String positionId, final Callback callback) {
        ThreadUtils2.runAsyncIfMain(AdLoadTask.create().setAppId(positionId).setPosId(positionId)
                .setListener(new AdLoadTask.AdListener() {
                    @Override
                    public void onSuccess(List<AdData> data) {
                        // With a null callback the load still runs, and its result is dropped.
                        if (callback != null) {
                            // A success with no ads is reported as a failure, so onLoaded never
                            // gets a null or empty list.
                            if (data != null && !data.isEmpty()) {
                                callback.onLoaded(data);
                            } else {
                                callback.onFailed(new VivoAdError(CODE_NO_AD, "no ad"));
                            }
                        }
                    }

                    @Override
                    public void onError(AdError error) {
                        if (callback != null) {
                            // Keeps the SDK error's code and message unchanged.
                            callback.onFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
                        }
                    }
                }));
    }
}
