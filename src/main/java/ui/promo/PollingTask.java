/*
 * Waits on a background thread for a stored flag, reading it from KvStore once a second. When the
 * flag turns true the loop ends. A ToastTask is posted through the message dispatcher only if the
 * policy and feature checks are both off at that moment.
 */
package ui.promo;

import android.app.Activity;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.messaging.MessageDispatcher;
import app.sdk.util.AppLog2;
import app.sdk.util.KvStore;

import app.util.AppUtils2;

public class PollingTask implements Runnable {
    public final Activity activity;

    public PollingTask(PromoManager manager, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean loop = true;
        // Poll once a second until the stored flag is set
        while (true) {
            boolean tv = KvStore.getBoolean(PromoManager.flagKey, false);
            // feat is true only when isPolicyEnabled and isFeatureEnabled both return false.
            boolean feat = AppUtils2.isPolicyEnabled() || AppUtils2.isFeatureEnabled() ? false : true;
            AppLog2.verbose(StringDecryptor.decryptToString(new byte[]{}, 228),
                    StringDecoder.decode(new byte[]{}, 102) + tv + StringDecoder.decode(new byte[]{}, 54) + feat);
            // If the flag is set and feat is true, stop and post the toast. If the flag is set and
            // feat is false, stop silently. If the flag is unset, sleep one second and read it
            // again.
            if (tv && feat) {
                loop = false;
                MessageDispatcher.getInstance().post(new ToastTask(this));
            } else if (tv && !feat) {
                loop = false;
            }
            if (!loop) break;
            AppUtils2.sleepQuietly(1000);
        }
    }

}
