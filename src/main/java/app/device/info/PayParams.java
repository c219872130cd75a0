/*
 * Builds a payment request or result record from a string map, holds it in public fields with
 * getters and setters, and turns it back into a string map. The map constructor looks up each key
 * in two steps: a hash switch picks a candidate slot, and a string comparison confirms it. A
 * confirmed key goes to its setter, parsing numbers where needed. Any other key is kept in extras.
 * applyPayInfo copies the type and attribute from a channel object. toMap writes sixteen fixed
 * entries and then every usable extra entry.
 */
package app.device.info;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import com.sdk.pay.BasePayChannel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Every field is public and starts with a default, so an object made with the no-argument
 * constructor can be read at once without null checks on the fixed string fields.
 */
public class PayParams {
    public int version = 1;
    public int payType = 0;
    /**
     * The map constructor has no slot for this field, so after the field initializers it changes
     * only through applyPayInfo or a direct field write.
     */
    public int payAttribute = -1;
    public String channel = "";
    public int payStatus = 0;
    public String message = "";
    public String returnUrl = "";
    /**
     * The default of -4 is outside the three codes that setErrorCode maps to a message, so a fresh
     * object keeps an empty errorMessage.
     */
    public int errorCode = -4;
    public String notifyUrl = "";
    public String errorMessage = "";
    public String subject = "";
    public int retryCount = 0;
    public float payAmount = 0.0f;
    public float rate = 1.0f;
    public String remark = "";
    public String description = "";
    /**
     * Keeps the entries whose keys the constructor does not recognize, plus anything added through
     * putExtra.
     */
    public HashMap<String, String> extras = new HashMap();

    /**
     * A null map throws a NullPointerException at entrySet. A non-numeric value for any integer or
     * float slot makes the parse throw, and the object is not built. Iteration follows HashMap
     * order, so setters run in no fixed order.
     */
    public PayParams(HashMap<String, String> hashMap) {
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null key or a null value are dropped entirely; they reach neither a
            // setter nor extras.
            if (key == null) {
                continue;
            }
            if (value == null) {
                continue;
            }
            key.hashCode();
            // Known keys go to their setters; anything else is kept in extras.
            int c = 6;
            // Two different strings can share a hash code. So each case checks the key against its
            // expected text, and on a mismatch sets -1, which sends the entry to extras instead of
            // a setter.
            switch (key.hashCode()) {
                case -1349088399:
                    if (!key.equals(StringDecryptor.decryptToString(new byte[0], 185))) {
                        c = -1;
                        break;
                    } else {
                        c = 0;
                        break;
                    }
                case -1067372129:
                    if (!key.equals(StringDecryptor.decryptToString(new byte[0], 249))) {
                        c = -1;
                        break;
                    } else {
                        c = 1;
                        break;
                    }
                case -934964668:
                    if (!key.equals(StringDecoder.decode(new byte[0], 50))) {
                        c = -1;
                        break;
                    } else {
                        c = 2;
                        break;
                    }
                case -859355419:
                    if (!key.equals(StringDecryptor.decryptToString(new byte[0], 229))) {
                        c = -1;
                        break;
                    } else {
                        c = 3;
                        break;
                    }
                case -787923275:
                    if (!key.equals(StringDecoder.decode(new byte[0], 25))) {
                        c = -1;
                        break;
                    } else {
                        c = 4;
                        break;
                    }
                case -787902631:
                    if (!key.equals(StringDecoder.decode(new byte[0], 13))) {
                        c = -1;
                        break;
                    } else {
                        c = 5;
                        break;
                    }
                // Unlike the other cases, a match here just breaks, keeping the starting index 6.
                case -787406846:
                    if (key.equals(StringDecoder.decode(new byte[0], 181))) {
                        break;
                    } else {
                        c = -1;
                        break;
                    }
                case -619304987:
                    if (!key.equals(StringDecryptor.decryptToString(new byte[0], 179))) {
                        c = -1;
                        break;
                    } else {
                        c = 7;
                        break;
                    }
                case -516318940:
                    if (!key.equals(StringDecryptor.decryptToString(new byte[0], 124))) {
                        c = -1;
                        break;
                    } else {
                        c = 8;
                        break;
                    }
                case -266011147:
                    if (!key.equals(StringDecoder.decode(new byte[0], 24))) {
                        c = -1;
                        break;
                    } else {
                        c = 9;
                        break;
                    }
                case 106442723:
                    if (!key.equals(StringDecryptor.decryptToString(new byte[0], 61))) {
                        c = -1;
                        break;
                    } else {
                        c = 10;
                        break;
                    }
                case 273184065:
                    if (!key.equals(StringDecoder.decode(new byte[0], 137))) {
                        c = -1;
                        break;
                    } else {
                        c = 11;
                        break;

                    }
                case 722137681:
                    if (!key.equals(StringDecryptor.decryptToString(new byte[0], 58))) {
                        c = -1;
                        break;
                    } else {
                        c = 12;
                        break;
                    }
                case 1356282241:
                    if (!key.equals(StringDecryptor.decryptToString(new byte[0], 181))) {
                        c = -1;
                        break;
                    } else {
                        c = 13;
                        break;
                    }
                case 1359712126:
                    if (!key.equals(StringDecryptor.decryptToString(new byte[0], 127))) {
                        c = -1;
                        break;
                    } else {
                        c = 14;
                        break;
                    }
                // A hash with no case means the key is unknown; -1 falls to the default branch of
                // the second switch.
                default:
                    c = -1;
                    break;
            }
            // Maps each slot index to its setter; the fifteen indices 0 to 14 cover fifteen known
            // keys.
            switch (c) {
                case 0:
                    setDescription(value);
                    break;
                case 1:
                    setNotifyUrl(value);
                    break;
                case 2:
                    setErrorMessage(value);
                    break;
                case 3:
                    // If the entry for the error message is visited before this one and the code
                    // is -1, -2 or -3, setErrorCode replaces that message. In the opposite order,
                    // the map's message wins.
                    setErrorCode(Integer.parseInt(value));
                    break;
                case 4:
                    setMessage(value);
                    break;
                case 5:
                    setReturnUrl(value);
                    break;
                case 6:
                    setPayType(Integer.parseInt(value));
                    break;
                case 7:
                    setRetryCount(Integer.parseInt(value));
                    break;
                case 8:
                    // Float.parseFloat accepts text such as "9.99" or "1e2". A value such as
                    // "9,99" throws NumberFormatException.
                    setPayAmount(Float.parseFloat(value));
                    break;
                case 9:
                    setRemark(value);
                    break;
                case 10:
                    setChannel(value);
                    break;
                case 11:
                    setRate(Float.parseFloat(value));
                    break;
                case 12:
                    setSubject(value);
                    break;
                case 13:
                    setPayStatus(Integer.parseInt(value));
                    break;
                case 14:
                    setVersion(Integer.parseInt(value));
                    break;
                default:
                    // The original key and value are kept unchanged, so toMap can copy them back
                    // out later.
                    putExtra(key, value);
                    break;
            }
        }
    }

    /**
     * Leaves every field at its declared default.
     */
    public PayParams() {
    }

    /**
     * A repeated key replaces the earlier value. Nothing stops a key that the map constructor
     * would have recognized from being stored here.
     */
    public void putExtra(String key, String value) {
        this.extras.put(key, value);
    }

    /**
     * Overwrites any pay type taken from the map, so calling this after construction makes the
     * channel's values the final ones.
     */
    public void applyPayInfo(BasePayChannel basePayChannel) {
        this.payType = basePayChannel.getPayType();
        this.payAttribute = basePayChannel.getPayAttribute();
    }

    public String getSubject() {
        return this.subject;
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller show up in this object and
     * in later toMap output.
     */
    public HashMap<String, String> getExtras() {
        return this.extras;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setPayAmount(float f) {
        this.payAmount = f;
    }

    public String getChannel() {
        return this.channel;
    }

    public float getRate() {
        return this.rate;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * Null becomes an empty string, so this getter never returns null through this setter. The
     * same holds for setSubject and setNotifyUrl, but not for the other string setters.
     */
    public void setErrorMessage(String str) {
        if (str == null) {
            str = "";
        }
        this.errorMessage = str;
    }

    public float getPayAmount() {
        return this.payAmount;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public void setSubject(String str) {
        if (str == null) {
            str = "";
        }
        this.subject = str;
    }

    public void setVersion(int i) {
        this.version = i;
    }

    public int getPayAttribute() {
        return this.payAttribute;
    }

    /**
     * Stores null as given. toMap later writes it with String.valueOf, which gives the text
     * "null".
     */
    public void setMessage(String str) {
        this.message = str;
    }

    public String getMessage() {
        return this.message;
    }

    public int getPayStatus() {
        return this.payStatus;
    }

    public int getPayType() {
        return this.payType;
    }

    public void setReturnUrl(String str) {
        this.returnUrl = str;
    }

    public void setNotifyUrl(String str) {
        if (str == null) {
            str = "";
        }
        this.notifyUrl = str;
    }

    /**
     * The code is always stored. For -1, -2 and -3 the error message is also replaced with a fixed
     * text tied to that code. Any other value leaves the existing message as it was.
     */
    public void setErrorCode(int i) {
        String str;
        this.errorCode = i;
        if (i == -1) {
            str = StringDecoder.decode(new byte[0], 124);
        } else if (i == -2) {
            str = StringDecryptor.decryptToString(new byte[0], 250);
        } else if (i != -3) {
            // Codes other than -1, -2 and -3 end here, before the message assignment.
            return;
        } else {
            str = StringDecoder.decode(new byte[0], 180);
        }
        this.errorMessage = str;
    }

    public void setRemark(String str) {
        this.remark = str;
    }

    public void setPayStatus(int i) {
        this.payStatus = i;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }

    public int getVersion() {
        return this.version;
    }

    public void setRate(float f) {
        this.rate = f;
    }

    public void setRetryCount(int i) {
        this.retryCount = i;
    }

    public void setChannel(String str) {
        this.channel = str;
    }

    public void setPayType(int i) {
        this.payType = i;
    }

    /**
     * Builds a new map each call: the sixteen fixed entries go in first, then the extras.
     */
    public static HashMap<String, String> toMap(final PayParams payParams) {
        // The anonymous HashMap subclass fills itself in an instance initializer, reading the
        // final parameter payParams.
        HashMap<String, String> hashMap = new HashMap<String, String>() {
            {
                put(StringDecoder.decode(new byte[0], 9), String.valueOf(payParams.getVersion()));
                put(StringDecryptor.decryptToString(new byte[0], 194), String.valueOf(payParams.getPayType()));
                put(StringDecoder.decode(new byte[0], 192), String.valueOf(payParams.getPayAttribute()));
                put(StringDecoder.decode(new byte[0], 128), String.valueOf(payParams.getChannel()));
                put(StringDecoder.decode(new byte[0], 200), String.valueOf(payParams.getPayStatus()));
                put(StringDecryptor.decryptToString(new byte[0], 71), String.valueOf(payParams.getMessage()));
                // This entry and the notify URL, subject, remark and description entries store the
                // getter's result directly, so a null set through a setter without a null check
                // stays null in the map rather than becoming "null".
                put(StringDecoder.decode(new byte[0], 145), payParams.getReturnUrl());
                put(StringDecryptor.decryptToString(new byte[0], 142), String.valueOf(payParams.getErrorCode()));
                put(StringDecryptor.decryptToString(new byte[0], 64), payParams.getNotifyUrl());
                put(StringDecryptor.decryptToString(new byte[0], 184), String.valueOf(payParams.getErrorMessage()));
                put(StringDecryptor.decryptToString(new byte[0], 216), payParams.getSubject());
                put(StringDecoder.decode(new byte[0], 17), String.valueOf(payParams.getRetryCount()));
                // String.valueOf on a float gives its shortest form, for example 9.99f gives
                // "9.99" and the default rate 1.0f gives "1.0".
                put(StringDecoder.decode(new byte[0], 101), String.valueOf(payParams.getPayAmount()));
                put(StringDecoder.decode(new byte[0], 37), String.valueOf(payParams.getRate()));
                put(StringDecryptor.decryptToString(new byte[0], 126), payParams.getRemark());
                put(StringDecryptor.decryptToString(new byte[0], 32), payParams.getDescription());
            }
        };
        // Extras are written after the fixed entries, so an extra whose key equals a fixed key
        // replaces that fixed value in the result.
        Iterator<Map.Entry<String, String>> it = payParams.getExtras().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> next = it.next();
            String key = next.getKey();
            String value = next.getValue();
            // Skips extras whose key is null or empty, or whose value is null; every other extra
            // is copied as is.
            if (!(key == null || key.equals("") || value == null)) {
                hashMap.put(key, value);
            }
        }
        return hashMap;
    }
}
