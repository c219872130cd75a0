/*
 * Decides whether to show a promotion and how, once the ad SDK is ready. scheduleShow returns
 * early when a stored preference is true; otherwise it registers a ResultCallback. On the first
 * SDK READY event that callback marks the manager ready and posts a RetryTask after
 * readDelayMillis. The task calls showIfEligible, which either launches a brand-specific activity
 * or starts polling, or shows a sized ConfirmDialog. The singleton holds the shared ready, shown,
 * dialog and width-cache state.
 */
package ui.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;
import app.sdk.util.PrefsStore;
import com.vivo.mobilead.util.DensityUtil2;
import app.config.remote.NoticeConfig;
import app.adsdk.bridge.SdkManager;

import com.config.store.ConfigStore;
import com.device.info.DeviceInfo;
import com.talmetec.EventReporter;
import com.primarypromo.PrimaryPromoActivity;
import com.secondarypromo.SecondaryPromoActivity;
import com.tertiarypromo.TertiaryPromoActivity;
import com.yh.zxrj.vivo.R;

import java.util.HashMap;
import java.util.Map;

import app.ui.ConfirmDialog;
import app.util.AppUtils2;

public class PromoManager {
    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    public static PromoManager instance = new PromoManager();
    /**
     * Key of the boolean that PollingTask reads from KvStore on each pass.
     */
    public static String flagKey = StringDecoder.decode(new byte[]{}, 118);

    public static PromoManager getInstance() { return instance; }

    public ConfirmDialog dialog;
    /**
     * Set to true by ResultCallback on the first READY event so that later READY events do
     * nothing; no shown code sets it back to false.
     */
    public boolean ready;

    /**
     * Keyed by dialog class name; holds the smallest width computed so far for that class.
     */
    public Map<String, Integer> widthCache = new HashMap<>();

    static {
        StringDecryptor.decryptToString(new byte[]{}, 91);
    }

    /**
     * Static accessors that ResultCallback uses to read the delay and to read or set the ready
     * flag.
     */
    public static int getDelayMillis(PromoManager manager) {
        return manager.readDelayMillis();
    }

    public static boolean setReady(PromoManager manager, boolean ready) {
        manager.ready = ready;
        return ready;
    }

    public static boolean isReady(PromoManager manager) {
        return manager.ready;
    }

    public void showIfEligible(boolean immediate) {
        String ping = ConfigStore.getConfigJson(StringDecoder.decode(new byte[]{}, 31));
        boolean flag = AppUtils2.isPolicyEnabled();
        // flag2 is true only when the remote config value is non-empty and equals the decoded
        // expected string.
        boolean flag2 = (!TextUtils.isEmpty(ping) && ping.equals(StringDecryptor.decryptToString(new byte[]{}, 75)));
        AppLog2.info(StringDecoder.decode(new byte[]{}, 218),
                StringDecoder.decode(new byte[]{}, 92) + flag
                + StringDecoder.decode(new byte[]{}, 141) + flag2
                + StringDecoder.decode(new byte[]{}, 71) + immediate);
        // Nothing happens unless the policy check is off and the config value matched. immediate
        // selects launching an activity over showing the dialog.
        if (!flag && flag2) {
            if (immediate) {
                launchTargetActivity();
            } else if (Build.VERSION.SDK_INT >= 17) {
                showDialog();
            }
        }
    }

    public void scheduleShow(boolean immediate) {
        AppLog2.debug(StringDecryptor.decryptToString(new byte[]{}, 34),
                StringDecoder.decode(new byte[]{}, 122));
        boolean value = PrefsStore.getBoolean(StringDecryptor.decryptToString(new byte[]{}, 173),
                StringDecryptor.decryptToString(new byte[]{}, 64), false);
        AppLog2.info(StringDecoder.decode(new byte[]{}, 36),
                StringDecoder.decode(new byte[]{}, 94) + value);
        // Once the stored preference is true, no callback is registered and the whole show flow is
        // skipped.
        if (value) return;
        SdkManager.getInstance().addStateCallback(new ResultCallback(this, immediate));
    }

    public void launchTargetActivity() {
        String b = DeviceInfo.getBrand().toLowerCase();
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        String tag = StringDecoder.decode(new byte[]{}, 113);
        // The brand matched under hash 3484 keeps this default group
        int group = 9;
        AppLog2.debug(tag, StringDecoder.decode(new byte[]{}, 94) + b
                + StringDecoder.decode(new byte[]{}, 224) + activity
                + StringDecoder.decode(new byte[]{}, 161) + shown);
        // shown is set before any branching, so a return taken inside the switch still counts.
        // This method therefore acts at most once per manager.
        if (!TextUtils.isEmpty(b) && activity != null && !shown) {
            shown = true;
            boolean tv = AppUtils2.isFeatureEnabled();
            AppLog2.debug(StringDecoder.decode(new byte[]{}, 220),
                    StringDecryptor.decryptToString(new byte[]{}, 180) + tv);
            // Map the brand to a launch group; unmatched brands get -1
            switch (b.hashCode()) {
                // Each case confirms the hash match with equals. A brand that hashes to 3620012
                // and equals the decoded string gets group 0; a different string with the same
                // hash gets -1.
                case -1320380160:
                    group = b.equals(StringDecoder.decode(new byte[]{}, 147)) ? 5 : -1;
                    break;
                case -1206476313:
                    group = b.equals(StringDecoder.decode(new byte[]{}, 16)) ? 1 : -1;
                    break;
                case -934971466:
                    group = b.equals(StringDecryptor.decryptToString(new byte[]{}, 175)) ? 6 : -1;
                    break;
                case -759499589:
                    group = b.equals(StringDecoder.decode(new byte[]{}, 167)) ? 7 : -1;
                    break;
                // Group 9 is kept only on an exact match; any other brand with this hash becomes
                // -1.
                case 3484:
                    if (!b.equals(StringDecoder.decode(new byte[]{}, 196))) {
                        group = -1;
                    }
                    break;
                case 3387436:
                    group = b.equals(StringDecoder.decode(new byte[]{}, 237)) ? 3 : -1;
                    break;
                case 3418016:
                    group = b.equals(StringDecryptor.decryptToString(new byte[]{}, 7)) ? 4 : -1;
                    break;
                case 3620012:
                    group = b.equals(StringDecryptor.decryptToString(new byte[]{}, 36)) ? 0 : -1;
                    break;
                case 99462250:
                    group = b.equals(StringDecoder.decode(new byte[]{}, 68)) ? 2 : -1;
                    break;
                case 108389869:
                    group = b.equals(StringDecoder.decode(new byte[]{}, 18)) ? 8 : -1;
                    break;
                default:
                    group = -1;
                    break;
            }
            // Group 0 opens PrimaryPromoActivity, groups 1 to 3 SecondaryPromoActivity, and groups
            // 7 to 9 TertiaryPromoActivity, each after reporting an event. Groups 4 to 6 start
            // polling instead, and -1 does nothing.
            switch (group) {
                case 0:
                    // When the feature check is on, the method returns here, so the preference
                    // below is not written; shown stays true.
                    if (tv) return;
                    EventReporter.reportDeviceEvent(StringDecryptor.decryptToString(new byte[]{}, 1));
                    Intent intent = new Intent(activity, PrimaryPromoActivity.class);
                    activity.startActivity(intent);
                    break;
                case 1:
                case 2:
                case 3:
                    if (tv) return;
                    EventReporter.reportDeviceEvent(StringDecoder.decode(new byte[]{}, 16));
                    Intent intent2 = new Intent(activity, SecondaryPromoActivity.class);
                    activity.startActivity(intent2);
                    break;
                case 4:
                case 5:
                case 6:
                    // Polling groups skip the tv check here because PollingTask runs its own
                    // feature check on each pass.
                    startPolling();
                    break;
                case 7:
                case 8:
                case 9:
                    if (tv) return;
                    EventReporter.reportDeviceEvent(StringDecryptor.decryptToString(new byte[]{}, 104));
                    Intent intent3 = new Intent(activity, TertiaryPromoActivity.class);
                    activity.startActivity(intent3);
                    break;
                default:
                    break;
            }
            // Reached for group -1, for groups 4 to 6, and for launch groups whose feature check
            // was off.
            PrefsStore.putBoolean2(StringDecoder.decode(new byte[]{}, 229),
                    StringDecryptor.decryptToString(new byte[]{}, 73), true);
        }
    }

    public boolean shown = false;

    /**
     * Only a showing dialog is resized; its width comes from computeWidth, keyed by the dialog's
     * class name. A dialog that is not showing gets its current attributes back unchanged, and a
     * null dialog gets null.
     */
    public final WindowManager.LayoutParams sizeDialogWindow(Dialog dialog, float ratio) {
        if (dialog != null && dialog.isShowing()) {
            Window window = dialog.getWindow();
            if (window == null) return null;
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = computeWidth(dialog.getClass().getName(), ratio);
            window.setAttributes(params);
            return params;
        }
        WindowManager.LayoutParams params = null;
        if (dialog != null) params = dialog.getWindow().getAttributes();
        return params;
    }


    /**
     * Sizes the current dialog to 80% of the shorter screen side, capped as in computeWidth, and
     * forces a wrap-content height. Returns null when no dialog has been created.
     */
    public WindowManager.LayoutParams resizeCurrentDialog() {
        ConfirmDialog dlg = this.dialog;
        if (dlg == null) return null;
        WindowManager.LayoutParams params = sizeDialogWindow(dlg, 0.8f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.dialog.getWindow().setAttributes(params);
        return params;
    }

    public final int computeWidth(String key, float ratio) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // The shorter side is used, so the width is the same in portrait and landscape.
        float base = (h > w) ? w : h;
        int computed = (int) (base * ratio);
        float maxW = 750;
        int threshold = DensityUtil2.dpToPx(activity, maxW);
        // Over the cap, the result is threshold times ratio, not the threshold itself. With ratio
        // 0.8, a computed 864 against a threshold of 700 gives 560.
        computed = (computed > threshold) ? (int) (threshold * ratio) : computed;

        // Keep the smallest width seen for this dialog class
        Integer widthnew = widthCache.get(key);
        // A cached 0 counts as no entry. Otherwise the result never grows: a cached 800 and a new
        // 864 return 800, and 800 stays cached.
        if (widthnew != null && widthnew != 0) {
            int actualNew = Math.min(computed, widthnew);
            widthCache.put(key, actualNew);
            return actualNew;
        }
        widthCache.put(key, computed);
        return computed;
    }

    /**
     * Reads the delay from a NoticeConfig extra. An empty or missing value, or one that does not
     * parse, gives 20000 ms, so "5000" gives 5000 and "abc" gives 20000. Any parsed integer is
     * returned as is.
     */
    public final int readDelayMillis() {
        NoticeConfig config = NoticeConfig.getInstance();
        String value = config.getExtra(StringDecryptor.decryptToString(new byte[]{}, 131));
        int delay = 20000;
        if (TextUtils.isEmpty(value)) return delay;
        try {
            delay = Integer.parseInt(value);
        } catch (Exception e) {
            return 20000;
        }
        return delay;
    }

    /**
     * Each call starts a new thread; no thread is started when there is no current activity.
     */
    public final void startPolling() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) return;
        Thread thread = new Thread(new PollingTask(this, activity));
        thread.start();
    }

    /**
     * The activity must still be alive. show runs before resizing because sizeDialogWindow only
     * changes the width of a dialog that is showing; the dialog is then centred with a
     * wrap-content height.
     */
    @RequiresApi(api = 17)
    public void showDialog() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog = new ConfirmDialog(activity, R.style.gyf);
            dialog.show();
            EventReporter.reportDeviceEvent(StringDecoder.decode(new byte[]{}, 107));
            WindowManager.LayoutParams params = resizeCurrentDialog();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
