package com.sdk.pay;

import app.device.info.PayManager;
import app.device.info.PayParams;
import app.device.info.XmlConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A way to pay (its pay type, e.g. 107 the vivo SDK, 13 the channel chooser): it is set up with its
 * price list (the fee info, an XML asset), pays an order, and hands the finished order on to its
 * own listener and to the pay manager. The activity's lifecycle reaches it through the pay manager.
 */
public abstract class BasePayChannel {

    /**
     * Set only by onInitFinish in this class, not by init's return value.
     */
    public boolean mIsInited;

    public XmlConfig mFeeInfo;

    private PayFinishListener basePayFinishListener;

    public interface PayFinishListener {
        void onPayFinish(PayParams payParams);
    }

    public abstract int getPayType();

    public abstract int getPayAttribute();

    public abstract String getFeeInfoFileName();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PayParams payParams);

    public boolean isInited() {
        return mIsInited;
    }

    // Reads the channel's price list; a channel without one cannot pay.
    public boolean initFeeInfo(Context context) {
        // A missing price list leaves mFeeInfo null, and a second call replaces the earlier list.
        mFeeInfo = XmlConfig.load(context, getFeeInfoFileName());
        return mFeeInfo != null;
    }

    public void onInitFinish() {
        mIsInited = true;
    }

    public XmlConfig getFeeInfo() {
        return mFeeInfo;
    }

    /**
     * Holds one listener; a later call replaces it and null removes it.
     */
    public void setOnBasePayFinish(PayFinishListener listener) {
        this.basePayFinishListener = listener;
    }

    public void onPayFinish(PayParams payParams) {
        // The channel's pay info is written into the params first, so both receivers see it.
        payParams.applyPayInfo(this);
        // The channel's own listener hears first and is optional; the pay manager is always told
        // after it.
        if (basePayFinishListener != null) {
            basePayFinishListener.onPayFinish(payParams);
        }
        PayManager.getInstance().onPayFinish(payParams);
    }

    /**
     * The lifecycle hooks do nothing unless a channel overrides them.
     */
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    // The player's role, for the channels that report it.
    public void reportUserGameInfo(String roleId, String roleName, int roleLevel, String zoneId, String zoneName,
            String balance, int vipLevel, int partyId, String partyName) {
    }
}
