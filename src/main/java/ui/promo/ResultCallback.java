/*
 * Listens for SDK state changes on behalf of PromoManager. On the first READY status for the SDK
 * type it marks the manager ready. It then schedules a RetryTask on the main thread after the
 * configured delay, and carries the immediate choice on to it.
 */
package ui.promo;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import app.adsdk.bridge.SdkManager;
import app.sdk.base.runtime.state.SdkStatus;
import app.sdk.base.runtime.state.SdkType;

public class ResultCallback implements SdkManager.StateCallback {
    public final PromoManager manager;
    public final boolean immediate;

    public ResultCallback(PromoManager manager, boolean immediate) {
        this.manager = manager;
        this.immediate = immediate;
    }

    @Override
    public void onStateChanged(SdkType state, SdkStatus result) {
        // Any other type or status, including nulls, is ignored.
        if (state != null && state == SdkType.SDK && result != null
                && result == SdkStatus.READY) {
            // The ready flag limits scheduling to the first READY event.
            if (PromoManager.isReady(manager)) return;
            AppLog2.info(StringDecryptor.decryptToString(new byte[]{}, 248),
                    StringDecoder.decode(new byte[]{}, 191) + state
                    + StringDecoder.decode(new byte[]{}, 110) + result);
            PromoManager.setReady(manager, true);
            int d = PromoManager.getDelayMillis(manager);
            // With the default delay, showIfEligible runs 20 seconds after readiness.
            ThreadUtils2.postDelayedOnMain(new RetryTask(this), d);
        }
    }
}
