package ui.promo;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import app.sdk.core.service.download.DownloadResult;
import app.sdk.core.service.download.DownloadState;
import app.sdk.core.service.download.DownloadStatus;

public class ResultCallback implements DownloadStatus.StateCallback {
    public final PromoManager manager;
    public final boolean immediate;

    public ResultCallback(PromoManager manager, boolean immediate) {
        this.manager = manager;
        this.immediate = immediate;
    }

    @Override
    public void onStateChanged(DownloadState state, DownloadResult result) {
        if (state != null && state == DownloadState.DONE && result != null
                && result == DownloadResult.OK) {
            if (PromoManager.isReady(manager)) return;
            AppLog2.info(StringDecryptor.decryptToString(new byte[]{}, 248),
                    StringDecoder.decode(new byte[]{}, 191) + state
                    + StringDecoder.decode(new byte[]{}, 110) + result);
            PromoManager.setReady(manager, true);
            int d = PromoManager.getDelayMillis(manager);
            UiHandler.postDelayed2(new RetryTask(this), d);
        }
    }
}
