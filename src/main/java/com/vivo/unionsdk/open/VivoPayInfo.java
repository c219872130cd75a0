/*
 * Holds one order and turns it into the string map the pay request carries. The Builder fills the
 * fields of a single instance, and toMapParams copies the fields that are set, then the extra
 * entries. unitConvert rewrites the amount in place, so the map reflects it only if it runs before
 * toMapParams. The uid, token and ext uid can still be set after build.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One order the game asks the pay service to charge: the game's (cp) order number, the product and
 * its amount in fen, the game's signature over the order, and the account it is charged to.
 */
public class VivoPayInfo {

    /**
     * The map keys toMapParams writes; SignPayInfo reuses KEY_UID for its account.
     */
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_CP_ORDER_NO = "cpOrderNumber";
    public static final String KEY_PRODUCT_NAME = "productName";
    public static final String KEY_PRODUCT_DESC = "productDesc";
    public static final String KEY_ORDER_AMOUNT = "orderAmount";
    public static final String KEY_SIGNATURE = "vivoSignature";
    public static final String KEY_NOTIFY_URL = "notifyUrl";
    public static final String KEY_EXT_INFO = "extInfo";
    public static final String KEY_EXT_UID = "extuid";
    public static final String KEY_EXPIRE_TIME = "expireTime";
    public static final String KEY_TRANS_NO = "transNo";
    public static final String KEY_UID = "uid";
    public static final String KEY_TOKEN = "token";

    private String appId;
    private String cpOrderNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String notifyUrl;
    private String extInfo;
    private String extUid;
    private String expireTime;
    private String transNo;
    private String uid;
    private String token;
    private String accessOpenid;
    private String cpAgreementNo;
    private boolean pushBySdk;
    private boolean withHoldPay;
    /**
     * Filled only through appendExtParams and never replaced. Values may be null, since only the
     * key is checked.
     */
    private final Map<String, String> extraMap = new HashMap<>();

    /**
     * Private, so orders come only from the Builder.
     */
    private VivoPayInfo() {
    }

    /**
     * Builds a new map on each call. Null fields are left out, but empty strings go in.
     */
    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        put(map, KEY_APP_ID, appId);
        put(map, KEY_CP_ORDER_NO, cpOrderNo);
        put(map, KEY_PRODUCT_NAME, productName);
        put(map, KEY_PRODUCT_DESC, productDesc);
        put(map, KEY_ORDER_AMOUNT, orderAmount);
        put(map, KEY_SIGNATURE, vivoSignature);
        put(map, KEY_NOTIFY_URL, notifyUrl);
        put(map, KEY_EXT_INFO, extInfo);
        put(map, KEY_EXT_UID, extUid);
        put(map, KEY_EXPIRE_TIME, expireTime);
        put(map, KEY_TRANS_NO, transNo);
        put(map, KEY_UID, uid);
        put(map, KEY_TOKEN, token);
        // Added last, so an extra entry under a standard key wins. For example,
        // appendExtParams("orderAmount", "1") replaces the real amount in the map.
        map.putAll(extraMap);
        return map;
    }

    /**
     * Skips null values only: an empty string is still written under its key.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    // The key the pay result comes back under: the cp order number, or the SDK's trans number.
    public String getCallbackKey() {
        // An empty or null cp order number falls back to the trans number. For example, cpOrderNo
        // "" with transNo "T1" gives "T1".
        return TextUtils.isEmpty(cpOrderNo) ? transNo : cpOrderNo;
    }

    // This SDK's orders carry no second order number (the advanced pay of newer services).
    public boolean hasSecondNum() {
        return false;
    }

    // Old pay services take the amount in yuan: converts the amount in fen once.
    public void unitConvert() {
        // The amount is parsed as whole fen. For example, "1234" becomes "12.34" and "5" becomes
        // "0.05". A null amount, one outside int range or one already holding a point such as
        // "12.34" makes parseInt throw, so the amount is left as it was. That is why a second call
        // changes nothing.
        try {
            int fen = Integer.parseInt(orderAmount);
            // Locale.US keeps the digits ASCII whatever the device locale; %02d pads the fen, so
            // 1205 gives "12.05" and not "12.5".
            orderAmount = String.format(java.util.Locale.US, "%d.%02d", fen / 100, fen % 100);
        } catch (Exception ignored) {
            // already converted, or not a number
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    /**
     * Returns the live map, so entries added here also reach toMapParams.
     */
    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    @Override
    public String toString() {
        // Builds a fresh parameter map each time it is called, so it prints every set field and
        // extra entry.
        return "VivoPayInfo" + toMapParams();
    }

    /**
     * Wraps one VivoPayInfo created with the Builder; each setter writes that instance and returns
     * the Builder for chaining.
     */
    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        /**
         * A null key is dropped; a null value is stored, and it later enters the map through
         * putAll.
         */
        public Builder appendExtParams(String key, String value) {
            if (key != null) {
                info.extraMap.put(key, value);
            }
            return this;
        }

        /**
         * Returns the same instance on every call, not a copy.
         */
        public VivoPayInfo build() {
            return info;
        }
    }
}
