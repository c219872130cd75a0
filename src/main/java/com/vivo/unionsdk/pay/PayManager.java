/*
 * Runs one payment flow at a time through a single shared instance. pay or payWithType clears the
 * previous flow's state, stores the callback and pay info, builds a parameter map from the pay
 * info, the stored account and the app's package version, appends it to a base URL and opens that
 * URL through PageManager. While the page is open, onPayResult only records an OrderResultInfo.
 * onPayPageClosed delivers that result to the callback, or a -1 result if none arrived, then
 * reports it and resets. reopenPayPage reopens the stored URL and counts the reopen, so the
 * matching close is swallowed instead of ending the flow.
 */
package com.vivo.unionsdk.pay;

import app.crypto.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.account.AccountData;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.page.PageManager;
import com.vivo.unionsdk.parser.AccountParser;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

public class PayManager {
    private static PayManager sInstance;
    private VivoPayCallback mPayCallback;
    private VivoPayInfo mPayInfo;
    private String mPayUrl;
    /**
     * True from the moment the URL is built until resetState runs; isPaying exposes it to callers.
     */
    private boolean mPaying;
    /**
     * Filled only by onPayResult; null at close time means the page delivered no result.
     */
    private OrderResultInfo mOrderResult;
    // Number of times the pay page was reopened; each pending close is swallowed once.
    private int mReopenCount;
    /**
     * Account fields added to every pay URL; resetState keeps it, so it carries over between
     * payments until updateAccount replaces it or release clears it.
     */
    private AccountInfo mAccountInfo;
    /**
     * Chooses between two values of one URL parameter in both pay paths; resetState does not touch
     * it.
     */
    private boolean mAlternateMode;

    /**
     * Both the static synchronized modifier and the inner block lock the PayManager class object,
     * so concurrent first calls still create only one instance.
     */
    public static synchronized PayManager getInstance() {
        PayManager instance;
        synchronized (PayManager.class) {
            if (sInstance == null) {
                sInstance = new PayManager();
            }
            instance = sInstance;
        }
        return instance;
    }

    /**
     * Clears only per-payment state; the callback, account and alternate mode survive. Zeroing
     * mReopenCount keeps a leftover count from an earlier flow from swallowing the next flow's
     * close.
     */
    private void resetState() {
        this.mPaying = false;
        this.mOrderResult = null;
        this.mPayUrl = null;
        this.mPayInfo = null;
        this.mReopenCount = 0;
    }

    public boolean isPaying() {
        return this.mPaying;
    }

    public void release() {
        resetState();
        this.mAccountInfo = null;
    }

    private void reportPageOpened(Context context) {
        ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 84), new String[0]);
    }

    public void updateAccount(String str) {
        this.mAccountInfo = AccountParser.parse(str);
    }

    /**
     * A null argument leaves the previous account in place; the open id fills both of the first
     * two AccountInfo fields, and the account is also passed on to PageManager.
     */
    public void updateAccount(AccountData accountData) {
        if (accountData == null) {
            return;
        }
        this.mAccountInfo = new AccountInfo(accountData.getOpenId(), accountData.getOpenId(), accountData.getAuthToken());
        PageManager.getInstance().updateAccount(accountData);
    }

    public void pay(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
        // Reset must come first, because it nulls mPayInfo, which is set again on the next lines.
        resetState();
        this.mPayCallback = vivoPayCallback;
        this.mPayInfo = vivoPayInfo;
        ReportHelper.reportPayment(activity, vivoPayInfo);
        Map<String, String> mapParams = vivoPayInfo.toMapParams();
        mapParams.put(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 10));
        String orderAmount = vivoPayInfo.getOrderAmount();
        mapParams.put(StringDecoder.decode(new byte[]{}, 22), orderAmount);
        String productDesc = vivoPayInfo.getProductDesc();
        mapParams.put(StringDecoder.decode(new byte[]{}, 66), productDesc);
        mapParams.put(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 123));
        // Adds one of two different parameters depending on whether the pay info carries a
        // transaction number.
        if (TextUtils.isEmpty(vivoPayInfo.getTransNo())) {
            mapParams.put(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 109));
        } else {
            mapParams.put(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 170));
        }
        appendAccountParams(mapParams);
        String formatPackageVersion = Helpers.formatPackageVersion(activity);
        mapParams.put(StringDecoder.decode(new byte[]{}, 222), formatPackageVersion);
        mapParams.put(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 109));
        mapParams.put(StringDecoder.decode(new byte[]{}, 213), this.mAlternateMode ? StringDecoder.decode(new byte[]{}, 66) : StringDecoder.decode(new byte[]{}, 191));
        Map<String, String> extraMap = vivoPayInfo.getExtraMap();
        // Copies a value from the extra map only when the map exists and contains the checked key;
        // otherwise the URL omits that parameter.
        if (extraMap != null && extraMap.containsKey(StringDecoder.decode(new byte[]{}, 180))) {
            mapParams.put(StringDecoder.decode(new byte[]{}, 141), extraMap.get(StringDecoder.decode(new byte[]{}, 202)));
        }
        String appendParams = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 121), mapParams);
        // URL and paying flag are stored before the page opens, so reopenPayPage has a URL to
        // reuse.
        this.mPayUrl = appendParams;
        this.mPaying = true;
        PageManager.getInstance().openPage(activity, appendParams, 1);
        reportPageOpened(activity.getApplicationContext());
    }

    /**
     * Does nothing without a map or a stored account; otherwise adds the open id, uid and auth
     * token.
     */
    private void appendAccountParams(Map<String, String> map) {
        if (map == null || this.mAccountInfo == null) {
            return;
        }
        String openId = this.mAccountInfo.getOpenId();
        map.put(StringDecoder.decode(new byte[]{}, 189), openId);
        String uid = this.mAccountInfo.getUid();
        map.put(StringDecoder.decode(new byte[]{}, 226), uid);
        String authToken = this.mAccountInfo.getAuthToken();
        map.put(StringDecoder.decode(new byte[]{}, 82), authToken);
    }

    /**
     * Same flow as pay, except that the integer type is sent as its decimal string (3 becomes "3")
     * and the extra-map value is not copied.
     */
    public void payWithType(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int i) {
        resetState();
        this.mPayCallback = vivoPayCallback;
        this.mPayInfo = vivoPayInfo;
        ReportHelper.reportPayment(activity, vivoPayInfo);
        Map<String, String> mapParams = vivoPayInfo.toMapParams();
        mapParams.put(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 198));
        String valueOf = String.valueOf(i);
        mapParams.put(StringDecoder.decode(new byte[]{}, 145), valueOf);
        String orderAmount = vivoPayInfo.getOrderAmount();
        mapParams.put(StringDecoder.decode(new byte[]{}, 11), orderAmount);
        String productDesc = vivoPayInfo.getProductDesc();
        mapParams.put(StringDecoder.decode(new byte[]{}, 187), productDesc);
        mapParams.put(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 70));
        if (TextUtils.isEmpty(vivoPayInfo.getTransNo())) {
            mapParams.put(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 108));
        } else {
            mapParams.put(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 79));
        }
        appendAccountParams(mapParams);
        String formatPackageVersion = Helpers.formatPackageVersion(activity);
        mapParams.put(StringDecoder.decode(new byte[]{}, 158), formatPackageVersion);
        mapParams.put(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 247));
        mapParams.put(StringDecoder.decode(new byte[]{}, 84), this.mAlternateMode ? StringDecoder.decode(new byte[]{}, 90) : StringDecoder.decode(new byte[]{}, 83));
        String appendParams = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 156), mapParams);
        this.mPayUrl = appendParams;
        this.mPaying = true;
        PageManager.getInstance().openPage(activity, appendParams, 1);
        reportPageOpened(activity.getApplicationContext());
    }

    public void reopenPayPage(Activity activity) {
        // After a close has reset state, both fields are null, so a reopen outside an active flow
        // does nothing.
        if (TextUtils.isEmpty(this.mPayUrl) || this.mPayInfo == null) {
            return;
        }
        // Counted before opening, so the close of the page being replaced is absorbed by
        // onPayPageClosed.
        this.mReopenCount++;
        PageManager.getInstance().openPage(activity, this.mPayUrl, 1);
    }

    /**
     * Ignored when no flow is active; a later call overwrites an earlier result. The callback is
     * not invoked here, because delivery waits for the page to close.
     */
    public void onPayResult(int i, String str, String str2) {
        if (this.mPayInfo == null || this.mPayCallback == null) {
            return;
        }
        String str3 = StringDecoder.decode(new byte[]{}, 252) + i + StringDecoder.decode(new byte[]{}, 12) + str + StringDecoder.decode(new byte[]{}, 187) + str2;
        LOG.d(StringDecoder.decode(new byte[]{}, 231), str3);
        this.mOrderResult = new OrderResultInfo.Builder().transNo(str2).cpOrderNumber(str).productPrice(this.mPayInfo.getOrderAmount()).resultCode(i).build();
    }

    /**
     * Example: after one reopen, the count is 1; the first close lowers it to 0 and returns, and
     * the second close delivers the result.
     */
    public void onPayPageClosed(Context context) {
        int i = this.mReopenCount;
        if (i > 0) {
            this.mReopenCount = i - 1;
            return;
        }
        // No result was delivered by the page: report a failed payment.
        if (this.mOrderResult == null) {
            this.mOrderResult = new OrderResultInfo.Builder().transNo(this.mPayInfo.getTransNo()).cpOrderNumber(this.mPayInfo.getCpOrderNo()).productPrice(this.mPayInfo.getOrderAmount()).resultCode(-1).build();
        }
        // The callback receives the result code separately and inside the full result object.
        this.mPayCallback.onVivoPayResult(this.mOrderResult.getResultCode(), this.mOrderResult);
        // The reported transaction number comes from the pay info, not from the recorded result.
        reportPayResult(context, this.mOrderResult.getResultCode(), this.mPayInfo.getTransNo());
        String str = StringDecoder.decode(new byte[]{}, 30) + this.mOrderResult.getResultCode() + StringDecoder.decode(new byte[]{}, 135) + this.mOrderResult.getTransNo();
        LOG.d(StringDecoder.decode(new byte[]{}, 122), str);
        // Once reset, mPayInfo is null, so any late onPayResult for this flow is ignored.
        resetState();
    }

    private void reportPayResult(Context context, int i, String str) {
        // Event arguments are a leading tag, the result code as a string and the transaction
        // number.
        String[] strArr = {StringDecoder.decode(new byte[]{}, 2), String.valueOf(i), str};
        ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 171), strArr);
    }

    /**
     * Read only while a pay URL is being built, so a change takes effect on the next pay or
     * payWithType call.
     */
    public void setAlternateMode(boolean z) {
        this.mAlternateMode = z;
    }
}
