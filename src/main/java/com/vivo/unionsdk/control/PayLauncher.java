/*
 * Coordinates three gated payment-related flows: launchPayment (payType 0), startPay (payType 1)
 * and startJumpPay (payType 2). Each flow first calls reset(), then checks version codes read
 * through Helpers.getAppVersionCode, the vivo-device flag and optional UpdateManager config. It
 * either hands work off through a JumpCommand or a client-activity jump, or rejects through
 * finishWithResult. The chosen payType, activity, pay info and callback stay in fields until
 * dispatchPayment or notifyCancelled acts on them, and both of those call reset() at the end.
 * handlePauseState and onResume decide when that deferred action runs, so the fields must be set
 * before either is called.
 */
package com.vivo.unionsdk.control;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.SdkPreferences;
import com.vivo.unionsdk.cache.UpdateManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.plugin.PluginServiceClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/**
 * 支付启动器
 */
public class PayLauncher {

    /**
     * Holds the application context rather than the caller's context, so an Activity passed to the
     * constructor is not kept alive by this object.
     */
    private final Context appContext;
    private VivoPayCallback callback;
    private VivoPayInfo payInfo;
    /**
     * -1 means nothing is pending; dispatchPayment and notifyCancelled do nothing for it beyond
     * reset().
     */
    private int payType = -1; // 0为启动 1支付 2跳转支付
    /**
     * Re-entry guard for startPay; reset() keeps it, and it is cleared by notifyCancelled for
     * payType 1 or by resetState().
     */
    private  boolean payInProgress = false;
    private int payChannel = -1;

    /**
     * Re-entry guard for launchPayment, cleared by notifyCancelled for payType 0 or by
     * resetState().
     */
    private boolean payStarted = false;
    private Activity activity;
    /**
     * Set when handlePauseState sees isHome; the next onResume runs dispatchPayment once and
     * clears it.
     */
    private boolean resumePending = false;

    public PayLauncher(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * Clears the pending request but keeps payStarted and payInProgress unless the version code
     * lookup returns 0 or less. In that case the guards are dropped too, so a later call can start
     * again.
     */
    private void reset() {
        this.payType = -1;
        this.payInfo = null;
        this.callback = null;
        this.payChannel = -1;
        this.activity = null;
        if (Helpers.getAppVersionCode(this.appContext, StringDecryptor.decryptToString(new byte[]{}, 195)) <= 0) {
            resetState();
        }
    }

    /**
     * A negative version code is treated as "not legacy", so launchPayment goes on to its full
     * gate instead of returning true early. For example, 400 on a vivo phone gives true, while 400
     * elsewhere gives false.
     */
    private boolean isLegacyVivoDevice() {
        int hostVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecryptor.decryptToString(new byte[]{}, 94));
        if (hostVersionCode < 0) {
            return false;
        }
        return hostVersionCode < 600 && Helpers.isVivoMobile();
    }

    public void resetState() {
        this.payStarted = false;
        this.payInProgress = false;
    }

    /**
     * Returns true without doing anything when a launch is already marked started, or when
     * isLegacyVivoDevice holds. Returns false after a rejection or after sending the jump command.
     */
    public boolean launchPayment(Activity activity, int requestCode) {
        String prefix = StringDecoder.decode(new byte[]{}, 127);
        String str = prefix + requestCode + StringDecryptor.decryptToString(new byte[]{}, 11) + activity;

        LOG.i(StringDecoder.decode(new byte[]{}, 69), str);
        // reset() runs before the payStarted check; it clears the pending data but normally leaves
        // payStarted set.
        reset();
        this.resumePending = false;

        if (this.payStarted || isLegacyVivoDevice()) {
            return true;
        }

        this.payStarted = true;
        this.payType = 0;
        // The activity must be stored before the gate below, because finishWithResult only logs
        // and returns when activity is null.
        this.activity = activity;
        int hostVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecryptor.decryptToString(new byte[]{}, 20));
        
        String config = UpdateManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 59), "");
        // Stays -1 when the config is empty or not a number. Since negative version codes are
        // rejected first, the last clause of the gate can then never match.
        int currentMinVersion = -1;
        // Boolean.parseBoolean of the empty default yields false, which disables the
        // minimum-version clause.
        boolean isLegacyThreshold = Boolean.parseBoolean(UpdateManager.getInstance().getConfig(StringDecryptor.decryptToString(new byte[]{}, 199), ""));
        
        if (!TextUtils.isEmpty(config)) {
            try {
                currentMinVersion = Integer.parseInt(config);
            } catch (Exception what) {
                LOG.e(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 171), what);
            }
        }

        // Rejects when any clause holds. For example, a non-vivo device with hostVersionCode 700,
        // config "800" and the flag "true" fails only the last clause, so finishWithResult(0,
        // true) runs and false is returned.
        if (hostVersionCode < 0 || (requestCode == 0 && hostVersionCode < 9)
                || (requestCode == 2 && hostVersionCode < 600)
                || (!Helpers.isVivoMobile() && hostVersionCode < 600)
                || (!Helpers.isVivoMobile() && hostVersionCode < currentMinVersion && isLegacyThreshold)) {
            
            String what2 = StringDecryptor.decryptToString(new byte[]{}, 68);
            String str4 = StringDecryptor.decryptToString(new byte[]{}, 171);
            finishWithResult(0, true);
            LOG.i(what2, str4);
            return false;
        }

        // Versions that pass the gate but are below 600 return true and send nothing.
        if (hostVersionCode < 600) {
            LOG.i(StringDecryptor.decryptToString(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 114));
            return true;
        }

        // This point is reached only with hostVersionCode of 600 or more, so the jump command is
        // always sent here.
        if (hostVersionCode >= 600) {
            LOG.i(StringDecryptor.decryptToString(new byte[]{}, 28), StringDecryptor.decryptToString(new byte[]{}, 110));
            dispatchPayWithJump(activity);
        }
        return false;
    }

    /**
     * Rejects a version code below 3370 by finishing with cancellation, using the given activity
     * both as the lookup context and as the target of finishWithResult.
     */
    public boolean checkPayVersion(Activity activity) {
        this.activity = activity;
        if (Helpers.getAppVersionCode(activity, StringDecryptor.decryptToString(new byte[]{}, 42)) < 3370) {
            finishWithResult(0, true);
            return false;
        }
        return true;
    }

    /**
     * Each supports method only asks CommandClient whether a named ability is available; none of
     * them changes state.
     */
    public boolean supportsJumpAbility() {
        boolean that = CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 62));
        return that;
    }

    public boolean supportsPayAbility() {
        boolean that = CommandClient.getInstance().checkApkAbility(StringDecryptor.decryptToString(new byte[]{}, 215));
        return that;
    }

    public boolean supportsPayV2Ability() {
        boolean that = CommandClient.getInstance().checkApkAbility(StringDecoder.decode(new byte[]{}, 164));
        return that;
    }

    /**
     * A deferred dispatch runs at most once per pause. The flag is cleared after dispatchPayment
     * whether or not it ran.
     */
    public void onResume() {
        String decryptToString = StringDecryptor.decryptToString(new byte[]{}, 212);
        int i = this.payType;
        String separator = StringDecoder.decode(new byte[]{}, 131);
        String str = decryptToString + i + separator + this.resumePending;
        LOG.i(StringDecryptor.decryptToString(new byte[]{}, 121), str);
        if (this.resumePending) {
            dispatchPayment();
        }
        this.resumePending = false;
    }

    private void dispatchPayWithJump(Activity activity) {
        // Wraps command code 25 for this activity and sends it keyed by the activity's own package
        // name.
        JumpCommand cmd = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
    }

    /**
     * Runs the action selected by payType with the stored fields. When activity is null it returns
     * before reset(), so the pending state survives.
     */
    private void dispatchPayment() {
        String str = StringDecryptor.decryptToString(new byte[]{}, 213) + this.payType;
        LOG.i(StringDecoder.decode(new byte[]{}, 223), str);
        if (this.activity == null) {
            LOG.e(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 232));
            return;
        }
        int i = this.payType;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    UnionSdkCore.getInstance().startPayWithType(this.activity, this.payInfo, this.callback, this.payChannel);
                }
            } else {
                UnionSdkCore.getInstance().payWithCp(this.activity, this.payInfo, this.callback);
            }
        } else {
            UnionSdkCore.getInstance().launchAccountCenter(this.activity);
        }
        // After dispatch the stored state is cleared, so a second call without a new request finds
        // activity null and only logs.
        reset();
    }

    /**
     * Mirrors launchPayment for payType 1, with an extra order-number and withhold check. The
     * early true return happens before any field is set.
     */
    public boolean startPay(Activity activity, VivoPayInfo payInfo2, VivoPayCallback callback2, int requestCode) {
        reset();
        this.resumePending = false;
        // isJumpAllowed is true only for requestCode 0 on a vivo device with a version code from 9
        // to 599.
        if (this.payInProgress || isJumpAllowed(requestCode)) {
            return true;
        }
        this.payInProgress = true;
        this.payType = 1;
        // The fields are stored before both rejection checks so that finishWithResult has an
        // activity and notifyCancelled can report to this callback.
        this.activity = activity;
        this.payInfo = payInfo2;
        this.callback = callback2;
        int hostVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[]{}, 240));
        String config = UpdateManager.getInstance().getConfig(StringDecoder.decode(new byte[]{}, 105), "");
        int currentMinVersion = -1;
        boolean isLegacyThreshold = Boolean.parseBoolean(UpdateManager.getInstance().getConfig(StringDecryptor.decryptToString(new byte[]{}, 176), ""));
        if (!TextUtils.isEmpty(config)) {
            try {
                currentMinVersion = Integer.parseInt(config);
            } catch (Exception what) {
                LOG.e(StringDecryptor.decryptToString(new byte[]{}, 216), StringDecryptor.decryptToString(new byte[]{}, 172), what);
            }
        }
        // CP order numbers and withhold payments need a newer host version
        if (payInfo2 != null && (!TextUtils.isEmpty(payInfo2.getCpOrderNo()) && hostVersionCode < 1800 || (payInfo2.isWithHoldPay() && hostVersionCode < 2110))) {
            finishWithResult(0, true);
            return false;
        }
        if (hostVersionCode < 0 || (requestCode == 0 && hostVersionCode < 9) || ((requestCode == 2 && hostVersionCode < 600) || ((!Helpers.isVivoMobile() && hostVersionCode < 600) || (!Helpers.isVivoMobile() && hostVersionCode < currentMinVersion && isLegacyThreshold)))) {
            String str3 = StringDecoder.decode(new byte[]{}, 134);
            String str4 = StringDecryptor.decryptToString(new byte[]{}, 133);
            finishWithResult(0, true);
            LOG.i(str3, str4);
            return false;
        }
        if (hostVersionCode < 600) {
            LOG.i(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 170));
            return true;
        }
        if (hostVersionCode >= 600) {
            LOG.i(StringDecryptor.decryptToString(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 1));
            dispatchPayWithJump(activity);
        }
        return false;
    }

    /**
     * Same pattern as checkPayVersion with a threshold of 4200.
     */
    public boolean isAdvancedPaySupported(Activity activity) {
        this.activity = activity;
        if (Helpers.getAppVersionCode(activity, StringDecryptor.decryptToString(new byte[]{}, 142)) < 4200) {
            finishWithResult(0, true);
            return false;
        }
        return true;
    }

    /**
     * Pure check with no side effects: true only for a version code of 5320 or above.
     */
    public boolean isNewPayVersion(Context context) {
        boolean z = false;
        if (Helpers.getAppVersionCode(context, StringDecryptor.decryptToString(new byte[]{}, 175)) >= 5320) {
            z = true;
        }
        boolean that = z;
        return that;
    }

    /**
     * Does not check or set payInProgress. The jump is taken only when at least one condition
     * below marks shouldOwnerJump and a top activity exists; otherwise it returns true with
     * nothing stored.
     */
    public boolean startJumpPay(Activity activity, VivoPayInfo payInfo2, VivoPayCallback callback2, int payChannel2, int payParam, boolean allowOwnerJump) {
        reset();
        this.resumePending = false;
        int hostVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecryptor.decryptToString(new byte[]{}, 72));
        String decryptToString = StringDecryptor.decryptToString(new byte[]{}, 108);
        String str = decryptToString + hostVersionCode;
        LOG.i(StringDecoder.decode(new byte[]{}, 244), str);
        boolean shouldOwnerJump = false;
        // For example, an order number with version 1700 forces the jump even on a vivo device
        // with a new enough version for other checks.
        if (payInfo2 != null && !TextUtils.isEmpty(payInfo2.getCpOrderNo()) && hostVersionCode < 1800) {
            shouldOwnerJump = true;
        }
        if (hostVersionCode < 21) {
            shouldOwnerJump = true;
        }
        if (hostVersionCode < 600 && !Helpers.isVivoMobile()) {
            shouldOwnerJump = true;
        }
        // With allowOwnerJump, 1400 jumps, but 1600 on a vivo device with no order number returns
        // true.
        if (allowOwnerJump && hostVersionCode < 1500) {
            shouldOwnerJump = true;
        }
        Activity topActivity = UnionSdkCore.getInstance().getTopActivity();
        if (!shouldOwnerJump || topActivity == null) {
            String decryptToString2 = StringDecryptor.decryptToString(new byte[]{}, 175);
            String decryptToString3 = StringDecryptor.decryptToString(new byte[]{}, 243);
            String str2 = decryptToString2 + shouldOwnerJump + decryptToString3 + topActivity;
            LOG.w(StringDecryptor.decryptToString(new byte[]{}, 52), str2);
            return true;
        }
        // The request is stored before jumping so that a later dispatchPayment or notifyCancelled
        // has payType 2 data to act on.
        this.payType = 2;
        this.activity = activity;
        this.payInfo = payInfo2;
        this.callback = callback2;
        this.payChannel = payChannel2;
        HashMap hashMap = new HashMap();
        hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 27), String.valueOf(26));
        hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 49), String.valueOf(true));
        // Starts the jump from the top activity, not from the caller's activity.
        JumpUtils.jumpToClientActivity(topActivity, UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 19), hashMap), this.appContext.getPackageName(), null);
        return false;
    }

    /**
     * Reports cancellation for the pending type. Types 1 and 2 deliver result -1 with an
     * OrderResultInfo built from payInfo, and type 0 calls onLoginSuccess. Only the guard of the
     * matching flow is cleared: payInProgress for type 1, payStarted for type 0, and none for type
     * 2. A duration of 0 is Toast.LENGTH_SHORT.
     */
    private void notifyCancelled() {
        int i = this.payType;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    UnionSdkCore.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.callback);
                    Toast.makeText(this.appContext, StringDecryptor.decryptToString(new byte[]{}, 83), 0).show();
                }
            } else {
                UnionSdkCore.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.callback);
                this.payInProgress = false;
                Toast.makeText(this.appContext, StringDecoder.decode(new byte[]{}, 171), 0).show();
            }
        } else {
            UnionSdkCore.getInstance().onLoginSuccess(StringDecryptor.decryptToString(new byte[]{}, 250));
            this.payStarted = false;
            Toast.makeText(this.appContext, StringDecryptor.decryptToString(new byte[]{}, 100), 0).show();
        }
        reset();
    }

    /**
     * A negative version code returns false, so startPay continues into its own gate, which then
     * rejects it.
     */
    private boolean isJumpAllowed(int requestCode) {
        boolean z = false;
        int hostVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecryptor.decryptToString(new byte[]{}, 25));
        if (hostVersionCode < 0) {
            return false;
        }
        if (requestCode == 0 && hostVersionCode < 600 && hostVersionCode >= 9 && Helpers.isVivoMobile()) {
            z = true;
        }
        boolean that = z;
        return that;
    }

    /**
     * If the activity is finishing, or the result code is anything but 0 or 101, the outcome is
     * applied at once. For example, code 5 with paymentCancelled calls notifyCancelled. Otherwise,
     * for code 0 or 101 on a live activity, it jumps to a client activity and passes the cancel
     * flag as a URL parameter instead.
     */
    public void finishWithResult(int resultCode, boolean paymentCancelled) {
        // Without an activity, nothing is dispatched or cancelled, so the stored request stays as
        // it is.
        if (this.activity == null) {
            LOG.e(StringDecryptor.decryptToString(new byte[]{}, 72), StringDecryptor.decryptToString(new byte[]{}, 185));
            return;
        }
        boolean isFinishing = this.activity.isFinishing();
        String decryptToString2 = StringDecoder.decode(new byte[]{}, 157);
        String decryptToString3 = StringDecoder.decode(new byte[]{}, 239);
        String decryptToString4 = StringDecoder.decode(new byte[]{}, 114);
        String decryptToString5 = StringDecoder.decode(new byte[]{}, 115);
        String decryptToString6 = StringDecryptor.decryptToString(new byte[]{}, 177);
        String str2 = decryptToString2 + resultCode + decryptToString3 + paymentCancelled + decryptToString4 + this.payType + decryptToString5 + isFinishing;
        LOG.i(decryptToString6, str2);
        if (isFinishing || !(resultCode == 0 || resultCode == 101)) {
            if (paymentCancelled) {
                notifyCancelled();
            } else {
                dispatchPayment();
            }
        } else {
            HashMap hashMap = new HashMap();
            hashMap.put(StringDecoder.decode(new byte[]{}, 185), String.valueOf(26));
            hashMap.put(StringDecryptor.decryptToString(new byte[]{}, 81), String.valueOf(paymentCancelled));
            String appendParams = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 191), hashMap);
            JumpUtils.jumpToClientActivity(this.activity, appendParams, this.appContext.getPackageName(), null);
        }
    }

    /**
     * A non-home pause applies the outcome at once, and only a successful dispatch records the
     * current time in SdkPreferences. actionFlag is only logged.
     */
    public void handlePauseState(boolean isHome, boolean isCancelled, int actionFlag) {
        String decryptToString = StringDecryptor.decryptToString(new byte[]{}, 174);
        String separator = StringDecoder.decode(new byte[]{}, 29);
        String separator2 = StringDecoder.decode(new byte[]{}, 139);
        String str = decryptToString + isHome + separator + isCancelled + separator2 + actionFlag;
        LOG.i(StringDecoder.decode(new byte[]{}, 25), str);
        if (!isHome) {
            if (isCancelled) {
                notifyCancelled();
            } else {
                dispatchPayment();
            }
            if (!isCancelled) {
                SdkPreferences.getInstance(this.appContext).saveTimestamp(System.currentTimeMillis());
                return;
            }
            return;
        }
        // With a PluginServiceClient session, dispatch happens immediately. That clears activity,
        // so the dispatch that onResume triggers from resumePending then only logs.
        if (UnionSdkCore.getInstance().getSession() instanceof PluginServiceClient) {
            dispatchPayment();
        }
        this.resumePending = true;
    }
}
