/*
 * Routes game requests for banner, interstitial, rewarded video and native ads, plus a gem
 * purchase prompt, through one static Handler on the main thread. init must run first: it stores
 * the Activity, creates the AdDispatcher, builds the Handler and queues a load of all placements,
 * and most scheduling methods quietly return while handler is null. Scheduling methods cancel any
 * pending message with the same code and post a new delayed one, and the Handler then calls
 * AdManager, the dispatcher or the dialog code. Shared static fields (adTag, interPosition,
 * rewardCallback) carry data from the caller to the later message, so their values are read when
 * the message fires, not when it was posted.
 */
package app.ads;

import app.payload.AdLoadController;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import ad.nativead.bridge.NativeAdController;

import ads.slot.AdSlotHandler;
import ads.core.RewardCallback;
import ads.core.AdFallbackHandler;
import ads.core.AdDispatcher;
import app.device.info.PayBridge;
import ads.core.AdPlacement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import celb.BackgroundMusic;
import celb.utils.Constants;
import celb.utils.MLog;
import celb.work.ADType;
import celb.work.AdManager;
import celb.work.Adpos.AdTypeImpl;
import celb.work.SKUPlayerAcitvity;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.StringUtils;
import com.yyxx.buin.activity.MyMainActivity;
import app.sdk.util.AndroidUtils;

import java.util.HashMap;

public class AdHelper {

    /**
     * Created by init on the Activity's main looper and null before that, which is why the
     * scheduling methods check it.
     */
    public static Handler handler;
    /**
     * Holds the caller of the current rewarded video; onRewardSuccess and showRewardFailed each
     * call it at most once and then clear it, so a second result for the same request is dropped.
     */
    public static RewardCallback rewardCallback;
    public static int adCtr = 1048044;
    public static Activity activity;

    public static AdDispatcher dispatcher;
    public static AdFallbackHandler fallbackHandler;
    public static AdSlotHandler slotHandler;
    /**
     * Read when message 114, 115 or 116 fires and prefixed with gameapi-, so the last value set
     * before delivery wins.
     */
    public static String adTag = "";
    /**
     * Position passed to AdManager when message 115 fires; it starts as the main menu interval
     * slot.
     */
    public static String interPosition = "intervalmainmenu";

    static {
        new HashMap<>();
    }

    /**
     * Shows the placement if it is ready; otherwise starts a load so a later call can succeed, and
     * for Video fails the pending reward at once with a fixed message so the reward caller still
     * gets an answer.
     */
    public static void showOrFallback(AdPlacement placement) {
        if (!AdHelper.isBlocked()) {
            if (dispatcher == null) {
                new StringBuilder().append("Attemt show Ads ").append(placement.toString());
            } else if (canShow(placement)) {
                dispatcher.showPlacement(placement);
            } else {
                dispatcher.load(placement);
                if (placement == AdPlacement.Video) {
                    showRewardFailed("\u6682\u65e0\u5e7f\u544a\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5\uff01");
                }
            }
        }
    }

    public static void onRefreshTick() {
        refreshAds();
    }

    public static void initDispatcher(Application application) {
        if (dispatcher != null) {
            dispatcher.init(application);
        }
    }

    /**
     * Re-arms message 290 one week ahead; removing it first keeps a single pending refresh, and
     * refreshAds calls this again, so the refresh repeats weekly while the handler lives.
     */
    public static void scheduleRefresh() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(290);
        handler.sendEmptyMessageDelayed(290, getWeekMillis());
    }

    public static void refreshAds() {
        if (dispatcher != null) {
            dispatcher.refresh();
        }
        scheduleRefresh();
    }

    /**
     * All expands to separate loads of Banner, Inter, Video and Native, and any other placement is
     * loaded alone; only loads are requested here, nothing is shown.
     */
    public static void dispatchShow(AdPlacement placement) {
        if (dispatcher == null) {
            return;
        }
        if (placement == AdPlacement.All) {
            dispatcher.load(AdPlacement.Banner);
            dispatcher.load(AdPlacement.Inter);
            dispatcher.load(AdPlacement.Video);
            dispatcher.load(AdPlacement.Native);
            return;
        }
        dispatcher.load(placement);
    }

    /**
     * Example: showInterAd("a", t1) then showInterAd("b", t2) within 500 ms cancels the first
     * message, so one interstitial shows, at position b with tag gameapi-t2.
     */
    public static void showInterAd(String position, String tag) {
        MLog.info("show postInter:", position);
        if (handler == null) {
            return;
        }
        adTag = tag;
        interPosition = position;
        handler.removeMessages(115);
        handler.sendEmptyMessageDelayed(115, 500L);
    }

    /**
     * Needs activity set by init; a null or empty message shows nothing.
     */
    public static void postToast(String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(message)) Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The callback is stored before showPosAds so the result path (onRewardSuccess or
     * showRewardFailed) can find it, and saveRewardFlag marks the request in the disk cache.
     */
    public static void showRewardVideo(RewardCallback callback, String tag) {
        rewardCallback = callback;
        adTag = tag;
        saveRewardFlag();
        AdManager.instance().showPosAds(Constants.AD_REWARD_VIDEO, tag);
    }

    public static boolean isVideoReady2() {
        boolean videoReady = AdManager.instance().isVideoReady(Constants.AD_REWARD_VIDEO);
        MLog.info(AdHelper.class.getSimpleName(),
                "isVideoReady for [" + Constants.AD_REWARD_VIDEO + "], return: " + videoReady);
        return videoReady;
    }

    public static void scheduleBanner(long delayMs) {
        if (handler == null) {
            return;
        }
        if (!AdHelper.isBlocked()) {
            handler.removeMessages(114);
            handler.sendEmptyMessageDelayed(114, delayMs);
        }
    }

    /**
     * Same cancel-and-repost as scheduleBanner, with a fixed 100 ms delay.
     */
    public static void scheduleBannerQuick() {
        if (handler == null) {
            return;
        }
        if (!AdHelper.isBlocked()) {
            handler.removeMessages(114);
            handler.sendEmptyMessageDelayed(114, 100L);
        }
    }

    /**
     * Hides through message 2114 after 500 ms; unlike the banner show path there is no isBlocked
     * check.
     */
    public static void scheduleBannerHide() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(2114);
        handler.sendEmptyMessageDelayed(2114, 500L);
    }

    /**
     * Tells slotHandler 0 before calling back, and only when a callback is pending; with no
     * pending callback the slot handler is not told.
     */
    public static void onRewardSuccess(String message) {
        RewardCallback callback = rewardCallback;
        if (callback != null) {
            if (slotHandler != null) {
                slotHandler.handle(new Integer(0));
            }
            callback.onReward(true, message);
        }
        rewardCallback = null;
    }

    /**
     * The toast shows whether or not a reward request is pending.
     */
    public static void showRewardFailed(String message) {
        postToast(message);
        RewardCallback callback = rewardCallback;
        if (callback != null) {
            callback.onReward(false, message);
        }
        rewardCallback = null;
    }

    public static void showAd(AdPlacement placement) {
        dispatchShow(placement);
    }

    public static void onBuyGemRequest(String itemId) {
        showBuyGemDialog(itemId);
    }

    public static int convertItemId(String itemId) {
        return 0;
    }

    public static void showBuyGemDialog(String itemId) {
        // When fallbackHandler is set it takes over the purchase and no dialog is shown.
        if (AdHelper.fallbackHandler != null) {
            AdHelper.fallbackHandler.onBuyItem(AdHelper.convertItemId(itemId));
            return;
        }
        // 购买宝石
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("购买宝石");
        // 取消
        alertDialog.setNegativeButton("取消", null);
        // 确定
        alertDialog.setPositiveButton("确定", new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A purchase: the item is ordered through the game's pay path (its price comes
                // from the pay channel's price list) and comes once it is paid.
                AdHelper.convertItemId(itemId);
                PayBridge.getInstance().orderPay(itemId);
            }
        });
        alertDialog.create().show();
    }

    /**
     * Calling init again replaces the dispatcher and handler; messages already queued on the old
     * handler still run through it.
     */
    public static void init(final Activity activity) {
        AdHelper.activity = activity;
        dispatcher = new AdDispatcher();
        initDispatcher(activity.getApplication());
        // Bound to the main looper, so every case below runs on the UI thread, where the dialog
        // and ad views are handled.
        handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // periodic refresh, see scheduleRefresh
                    case 290: {
                        onRefreshTick();
                        break;
                    }
                    case 1161: {
                        AdHelper.show2(AdPlacement.Native);
                        break;
                    }
                    case 110: {
                        onBuyGemRequest((String)msg.obj);
                        break;
                    }
                    // Records a banner event, then hides the banner ad type of the default SKU
                    // when both the SKU and that type exist.
                    case 2114: {
                        NativeAdController.getSharedInstance().recordEvent("banner");
                        if(AdManager.instance().getDefaultSKU() != null) {
                            AdTypeImpl banners_hidden = AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner);
                            if (null != banners_hidden) {
                                banners_hidden.hidden();
                            }
                            MLog.info(AdHelper.class.getSimpleName(), "banners hidden is call ");
                        }
                        break;
                    }
                    case 114: {
                        AdManager.instance().showPosAds("banner", "gameapi-" + adTag);
                        break;
                    }
                    case 115: {
                        AdManager.instance().showPosAds(interPosition, "gameapi-" + adTag);
                        break;
                    }
                    case 116: {
                        // Unlike showRewardVideo, this path does not set rewardCallback, so a
                        // reward result reaches only a callback stored earlier.
                        AdManager.instance().showPosAds(Constants.AD_REWARD_VIDEO, "gameapi-"+adTag);
                        saveRewardFlag();
                        break;
                    }
                    // per-placement messages, see getMessageWhat
                    case 117:
                    case 118:
                    case 119:
                    case 120:
                    // Codes come from getMessageWhat and the placement travels in msg.obj.
                    case 121: {
                        showAd((AdPlacement) msg.obj);
                        break;
                    }

                }
            }
        };

        // All has no case in getMessageWhat, so this posts code 121, which reaches showAd and
        // loads all four placements 500 ms after init.
        sendAdMessage(AdPlacement.All, 500);

    }

    public static void onMenuIntervalTick(String position) {
        showIntervalMenuAd();
    }

    public static void setAdCtr(int ctr) {
        adCtr = ctr;
        Log.e("Holo_Debug", "ads_ctr " + adCtr);
    }

    public static void showIntervalMenuAd() {
        interPosition = "intervalmainmenu";
        scheduleInterAd(interPosition, 500);
    }

    /**
     * Unlike showInterAd there is no handler null check, so this must run after init; the tag is
     * set to the position itself.
     */
    public static void scheduleInterAd(String position, Integer delay) {
        MLog.info("show postInter:", position );
        adTag = position;
        interPosition = position;
        handler.removeMessages(115);
        handler.sendEmptyMessageDelayed(115, delay);
    }

    public static long getWeekMillis() {
       // 7*24*60*60*1000 = 604,800,000 ms, which fits in an int before widening to long.
       return 7*24*60*60*1000;
    }

    /**
     * Stores interval as adCtr, then shows through the dispatcher and arms the weekly refresh only
     * if a dispatcher exists; the banner is scheduled 30,000 ms later either way.
     */
    public static void showWithActivity(Activity mainActivity, int interval, boolean forceRefresh) {
        setAdCtr(interval);
        if (dispatcher != null) {
            dispatcher.show(mainActivity, interval, forceRefresh);
            scheduleRefresh();
        }

        scheduleBanner(30*1000);
    }

    public static void onAdInterval(int  i) {
        showIntervalMenuAd();
    }

    public static boolean canShow(AdPlacement placement) {
        if (AdHelper.isBlocked()) {
            return false;
        }
        // False when no dispatcher exists, so showOrFallback then takes the load branch.
        return dispatcher != null && dispatcher.isReady(placement);
    }

    public static void show2(AdPlacement placement) {
        showOrFallback(placement);
    }

    public static boolean isBlocked() {
        // Returns false, so every guard that checks it lets the call through.
        return false;
    }

    public static int getMessageWhat(AdPlacement placement) {
        // Each placement gets its own code so removeMessages in sendAdMessage cancels only the
        // pending message for that placement; placements with no case, such as All, share 121.
        switch (placement) {
            case Banner: {
                return 117;
            }
            case Inter: {
                return 118;
            }
            case Video: {
                return 120;
            }
            case Native: {
                return 119;
            }
        }
        return 121;
    }

    public static void sendAdMessage(AdPlacement placement, long delay) {
        if (handler == null) {
            return;
        }
        if (AdHelper.isBlocked()) {
            return;
        }
        Message msg = new Message();
        msg.what  = AdHelper.getMessageWhat(placement);
        msg.obj = placement;
        handler.removeMessages(msg.what);
        handler.sendMessageDelayed(msg, delay);
    }


    public static void closeLoadMessage() {
        // 关闭loading ad
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLoadController.getInstance().closeAd("load_msg");
            }
        });
    }

    // --------------------声音图标控制-------------------------

    public static void toggleMusicIcon(){
        // Sets the icon and playback from the stored MUSIC_SW value rather than flipping it: "1"
        // (the default when unset, case ignored) shows musicon and resumes music, any other value
        // shows musicoff and pauses; it returns early if either holder is null.
        if(SKUPlayerAcitvity.sInstance == null ) {
            return;
        }
        if(MyMainActivity.MusicSwIcon == null){
            return;
        }
        // Resource IDs are looked up by name at run time.
        int res = AndroidUtils.getResourceId(SKUPlayerAcitvity.sInstance, "music_icon", "id");
        ImageView img = (ImageView)MyMainActivity.MusicSwIcon.getView().findViewById(res);
        String v = CacheDiskUtils.getInstance().getString("MUSIC_SW", "1");
        if(v.equalsIgnoreCase("1")){
            img.setImageResource(AndroidUtils.getResourceId(SKUPlayerAcitvity.sInstance, "musicon", "drawable"));
            BackgroundMusic.getInstance(SKUPlayerAcitvity.sInstance).resumeBackgroundMusic();
        }else{
            img.setImageResource(AndroidUtils.getResourceId(SKUPlayerAcitvity.sInstance, "musicoff", "drawable"));
            BackgroundMusic.getInstance(SKUPlayerAcitvity.sInstance).pauseBackgroundMusic();
        }
    }

    public static boolean hasSavedKey() {
        // True when nothing is stored under Constants.Keys, including after the entry written by
        // saveRewardFlag expires.
        String key = CacheDiskUtils.getInstance().getString(Constants.Keys);
        if (StringUtils.isEmpty(key)) {
            return true;
        } else {
            return false;
        }
    }

    public static void saveRewardFlag() {
        // CacheDiskUtils takes the last argument as a lifetime in seconds, so the flag lasts 5
        // seconds and hasSavedKey returns true again afterwards.
        CacheDiskUtils.getInstance().put(Constants.Keys, "1", 5);
    }

}
