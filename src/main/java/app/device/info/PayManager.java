package app.device.info;

import app.adsdk.bridge.SdkManager;
import app.sdk.util.AppLog2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sdk.pay.BasePayChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The game's pay manager: holds the pay channels by pay type, pays an order through its channel
 * (within the minors' spending limit), books paid orders for delivery and tells the game the
 * results; forwards the activity's lifecycle to the channels and keeps the exit, market and
 * real-name hooks the channels set.
 */
public class PayManager {

    // The pay channels of this build, in their order of preference.
    private static final String[] CHANNEL_CLASSES = {
            "com.mellabex.union.vivo.VivoPayChannel",
            "com.pay.channel.choice.PayChannel"
    };

    private static final PayManager INSTANCE = new PayManager();

    /**
     * Keyed by getPayType(). A second channel of the same type replaces the first but keeps its
     * place in insertion order, so getDefaultChannel still follows CHANNEL_CLASSES.
     */
    private final Map<Integer, BasePayChannel> channels = new LinkedHashMap<>();

    private final MonthlyQuota monthlyQuota = new MonthlyQuota();

    private boolean inited;

    private PayAgentListener payListener;

    private PayResultCallback tradeIdListener;

    private CertificationListener certificationListener;

    private boolean certified;

    private PayParams pendingOrder;

    private Runnable exitCallback;

    private Runnable gameExitCallback;

    private Runnable openExitGameCallback;

    private Runnable openMarketCallback;

    private Runnable privilegeGameCallback;

    /** The game's result callback: told each order's outcome (its error code: 0 paid). */
    public interface PayAgentListener {
        void onPayResult(PayParams payParams);
    }

    /** Told when an order gets its trade id (before it is paid) and when the order is over. */
    public interface PayResultCallback {
        void onTradeIdReceived(PayParams payParams);

        void onTradeIdCleared();
    }

    /** Told whether the player is verified by real name. */
    public interface CertificationListener {
        void onCertificationResult(boolean certified);
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
        init(application);
    }

    // Sets the channels up once.
    public synchronized void init(Context context) {
        if (inited) {
            return;
        }
        // Set before the loop, so a channel that fails here is not tried again by a later call.
        inited = true;
        for (String name : CHANNEL_CLASSES) {
            try {
                // A class absent from this build or failing its init is logged and skipped, and
                // the rest still load. A channel whose init throws stays registered, since it is
                // added first.
                BasePayChannel channel = (BasePayChannel) Class.forName(name).newInstance();
                addPayChannel(channel);
                channel.init(context);
            } catch (Exception e) {
                AppLog2.logError("PayManager", "pay channel " + name, e);
            }
        }
    }

    public synchronized void addPayChannel(BasePayChannel channel) {
        if (channel != null) {
            channels.put(channel.getPayType(), channel);
        }
    }

    public synchronized BasePayChannel getPayChannel(int payType) {
        return channels.get(payType);
    }

    public synchronized BasePayChannel getDefaultChannel() {
        // The first channel registered, or null when none loaded.
        return channels.isEmpty() ? null : channels.values().iterator().next();
    }

    private synchronized List<BasePayChannel> allChannels() {
        // A copy, so the lifecycle loops run outside the lock and are not disturbed by a channel
        // added meanwhile.
        return new ArrayList<>(channels.values());
    }

    // A channel's value from the app's manifest meta-data (its app id, key ...), or "".
    public String lookupValue(String key) {
        Context context = SdkManager.getInstance().getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Manifest values may be numbers or booleans, and String.valueOf turns them into text:
            // an id of 123 gives "123".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    // Pays an order through the channel of its pay type; an order over the minors' limit is refused.
    public void pay(Activity activity, PayParams payParams) {
        BasePayChannel channel = getPayChannel(payParams.getPayType());
        if (channel == null) {
            // No channel for the pay type: the order fails at once with -3, and the game is told
            // through onPayFinish.
            payParams.setErrorCode(-3);
            onPayFinish(payParams);
            return;
        }
        if (payParams.getNotifyUrl() == null || payParams.getNotifyUrl().isEmpty()) {
            // An order without a notify URL gets a random 32-character hex string in its place.
            payParams.setNotifyUrl(UUID.randomUUID().toString().replace("-", ""));
        }
        // This comes before the quota check, so a refused order is also announced.
        if (tradeIdListener != null) {
            tradeIdListener.onTradeIdReceived(payParams);
        }
        // When tryConsume returns true, the order is refused with code 1 and finished through the
        // channel. It never reaches channel.pay.
        if (monthlyQuota.tryConsume(payParams.getPayStatus())) {
            payParams.setErrorCode(1);
            channel.onPayFinish(payParams);
            return;
        }
        // Kept so checkPendingPay can send it again; cleared when this same object finishes.
        pendingOrder = payParams;
        channel.pay(activity, payParams);
    }

    // A channel finished an order: a paid one is booked for delivery and counted against the
    // monthly limit; the game is told.
    public void onPayFinish(PayParams payParams) {
        // Identity compare, so finishing some other order leaves the pending one in place.
        if (payParams == pendingOrder) {
            pendingOrder = null;
        }
        // Only code 0 is booked and counted. Every outcome reaches the game and clears the trade
        // id.
        if (payParams.getErrorCode() == 0) {
            ApiRequestManager.getInstance().addCacheItem(payParams);
            recordQuota(payParams);
        }
        dispatch(payParams);
        if (tradeIdListener != null) {
            tradeIdListener.onTradeIdCleared();
        }
    }

    private void recordQuota(PayParams payParams) {
        try {
            // The quota store is opened on the first paid order. A failure here is only logged, so
            // the game is still told of the payment.
            if (monthlyQuota.prefs == null) {
                monthlyQuota.openPrefs("monthly_quota");
            }
            monthlyQuota.recordResult(payParams);
        } catch (Exception e) {
            AppLog2.logError("PayManager", "monthly quota", e);
        }
    }

    private void dispatch(PayParams payParams) {
        if (payListener != null) {
            payListener.onPayResult(payParams);
        }
    }

    // An order the server confirmed (0) or refused: a paid one is booked for delivery.
    public void savePayParams(PayParams payParams) {
        if (payParams.getErrorCode() == 0) {
            ApiRequestManager.getInstance().addCacheItem(payParams);
        }
    }

    // A paid order found again (lost before delivery): booked for delivery and the game is told.
    public void addPayItem(PayParams payParams) {
        ApiRequestManager.getInstance().addCacheItem(payParams);
        dispatch(payParams);
    }

    public void reportPayFailure(PayParams payParams) {
        dispatch(payParams);
    }

    // The pay page asks again for the order that was being paid.
    public void checkPendingPay() {
        // Read once into a local. Nothing here clears it, so the same order may go to its channel
        // again.
        PayParams order = pendingOrder;
        BasePayChannel channel = order == null ? null : getPayChannel(order.getPayType());
        if (channel != null) {
            channel.pay(SdkManager.getInstance().getCurrentActivity(), order);
        }
    }

    public void setPayListener(PayAgentListener listener) {
        this.payListener = listener;
    }

    public void setTradeIdListener(PayResultCallback listener) {
        this.tradeIdListener = listener;
    }

    public void setExitCallback(Runnable runnable) {
        this.exitCallback = runnable;
    }

    public void setGameExitCallback(Runnable runnable) {
        this.gameExitCallback = runnable;
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        this.openExitGameCallback = runnable;
    }

    public void setOpenMarketCallback(Runnable runnable) {
        this.openMarketCallback = runnable;
    }

    public void setvivoPrivilegeGame(Runnable runnable) {
        this.privilegeGameCallback = runnable;
    }

    // Whether the channel has its own exit page.
    public boolean isExitGame() {
        return openExitGameCallback != null;
    }

    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        }
    }

    // The player confirmed leaving: the game's own exit work, then the channel's.
    public void exitGame() {
        if (gameExitCallback != null) {
            gameExitCallback.run();
        }
        if (exitCallback != null) {
            exitCallback.run();
        }
    }

    /**
     * Returns false when no channel set a market hook; packageName is not passed on.
     */
    public boolean openMarket(String packageName) {
        if (openMarketCallback == null) {
            return false;
        }
        openMarketCallback.run();
        return true;
    }

    // This build has no more-games page and no rating prompt.
    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
        AppLog2.logDebug("PayManager", "no more-games page");
    }

    public boolean openAppraise() {
        return false;
    }

    public boolean isCertificationed() {
        return certified;
    }

    public void setCCertificationListener(CertificationListener listener) {
        this.certificationListener = listener;
    }

    /**
     * Replaces the stored listener and answers at once with the current state, with no
     * verification step.
     */
    public void openCertification(CertificationListener listener) {
        setCCertificationListener(listener);
        if (listener != null) {
            listener.onCertificationResult(certified);
        }
    }

    /**
     * Every lifecycle call goes to all channels in registration order, not only the one paying.
     */
    public void activityOnCreate(Activity activity) {
        for (BasePayChannel channel : allChannels()) {
            channel.onCreate(activity);
        }
    }

    public void activityOnStart(Activity activity) {
        for (BasePayChannel channel : allChannels()) {
            channel.onStart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (BasePayChannel channel : allChannels()) {
            channel.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (BasePayChannel channel : allChannels()) {
            channel.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (BasePayChannel channel : allChannels()) {
            channel.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (BasePayChannel channel : allChannels()) {
            channel.onNewIntent(intent);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BasePayChannel channel : allChannels()) {
            channel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
