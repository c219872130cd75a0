/*
 * Posted by PollingTask once its flag is set and both checks are off. It writes a preference,
 * reports a device event, and shows a string-resource toast using the polling activity's context.
 */
package ui.promo;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;
import app.sdk.util.PrefsStore;
import app.core.toast.ToastUtil;

import com.talmetec.EventReporter;
import com.yh.zxrj.vivo.R;

public class ToastTask implements Runnable {
    public final PollingTask pollingTask;

    public ToastTask(PollingTask pollingTask) {
        this.pollingTask = pollingTask;
    }

    @Override
    public void run() {
        AppLog2.verbose(StringDecryptor.decryptToString(new byte[]{}, 171),
                StringDecoder.decode(new byte[]{}, 176));
        // Persists a boolean that is set to true here and never cleared by this task.
        PrefsStore.putBoolean2(StringDecryptor.decryptToString(new byte[]{}, 124),
                StringDecryptor.decryptToString(new byte[]{}, 201), true);
        EventReporter.reportDeviceEvent(StringDecoder.decode(new byte[]{}, 170));
        ToastUtil.showToast(pollingTask.activity, pollingTask.activity.getResources().getString(R.string.yq8));
    }
}
