/*
 * Holds one record of the SdkInfoBean fields plus an enabled flag and extra text, and converts it
 * to and from a string map. fromMap reads the two own keys, then lets SdkInfoBean.parseFromMap
 * fill the inherited fields; toMap writes them back the same way through fillMap. The account and
 * cookie accessors below are aliases over the same inherited fields, so setters that share a field
 * overwrite each other. setToken and setPackageName both write hostPackage; setAccountId and
 * setTarget both write pluginPackage.
 */
package com.vivo.sdkplugin.data;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class CallParams extends SdkInfoBean {

    private String extraInfo;
    /**
     * Defaults to false; fromMap only changes it when its key is present and non-empty.
     */
    public boolean enabled = false;


    public static CallParams fromMap(Map<String, String> map) {
        // A null or empty map yields null rather than an empty object, so callers must null-check.
        if (map == null || map.size() <= 0) {
            LOG.e(StringDecoder.decode(new byte[]{}, 142), StringDecryptor.decryptToString(new byte[]{}, 181));
            return null;
        }

        CallParams info = new CallParams();

        String enabled = map.get(StringDecoder.decode(new byte[]{}, 240));
        if (!TextUtils.isEmpty(enabled)) {
            // Only the exact text "1" means true; "true" or "0" both give false.
            info.setEnabled(String.valueOf(1).equals(enabled));
        }

        String extraInfo = map.get(StringDecoder.decode(new byte[]{}, 221));
        if (!TextUtils.isEmpty(extraInfo)) {
            info.setExtraInfo(extraInfo);
        }

        // Runs after the own fields are set and fills the inherited fields of the same instance.
        SdkInfoBean.parseFromMap(map, info);

        return info;
    }


    /**
     * True when pluginPackage is non-empty; isSubAccount returns this same test.
     */
    public boolean hasValue() {
        return !TextUtils.isEmpty(pluginPackage);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();
        // Always written as "1" or "0", so a round trip through fromMap restores the flag.
        String enabled = String.valueOf(this.enabled ? 1 : 0);
        params.put(StringDecoder.decode(new byte[]{}, 163), enabled);

        if (!TextUtils.isEmpty(extraInfo)) {
            String extraInfo = this.extraInfo;
            // Omitted when empty, matching fromMap, which then leaves extraInfo null.
            params.put(StringDecryptor.decryptToString(new byte[]{}, 246), extraInfo);
        }

        fillMap(params);

        return params;
    }

    /**
     * Prefers pluginPackage and falls back to hostPackage, which may itself be null or empty.
     */
    public String getKey() {
        if (!TextUtils.isEmpty(pluginPackage)) {
            return pluginPackage;
        }

        return hostPackage;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        // The field dump is built only when LOG.DEBUG is set; otherwise the inherited toString is
        // used.
        if (LOG.DEBUG) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecryptor.decryptToString(new byte[]{}, 33)).append(hostPackage)
                    .append(StringDecoder.decode(new byte[]{}, 17)).append(pluginPackage)
                    .append(StringDecoder.decode(new byte[]{}, 26)).append(pluginTitle)
                    .append(StringDecoder.decode(new byte[]{}, 66)).append(enabled)
                    .append(StringDecoder.decode(new byte[]{}, 36)).append(sessionId)
                    .append(StringDecryptor.decryptToString(new byte[]{}, 107));

            return builder.toString();
        }
        return super.toString();
    }

    // The same object also carries an account (as the game service's login gives it: the user name
    // in extraInfo, the open id in pluginName, the token in hostPackage) and the app info the web
    // pages' cookies hold (session, caller, package, name and target).

    private String authCode;
    private String extra;
    private String memberId;
    private String signature;

    public String getUserName() {
        return extraInfo;
    }

    public String getOpenId() {
        return pluginName;
    }

    public String getUid() {
        return pluginName;
    }

    public String getAuthToken() {
        return hostPackage;
    }

    public String getToken() {
        return hostPackage;
    }

    public void setToken(String token) {
        setHostPackage(token);
    }

    // the code the account was authorised with, used when it has no token
    public String getFallbackAuthToken() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    // a sub-account names its parent account
    public boolean isSubAccount() {
        return hasValue();
    }

    public String getAccountId() {
        return pluginPackage;
    }

    public void setAccountId(String accountId) {
        setPluginPackage(accountId);
    }

    public String getMemberId() {
        return memberId;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Reads sessionId, the field that setSession writes.
     */
    public String getValue() {
        return sessionId;
    }

    public void setSession(String session) {
        setSessionId(session);
    }

    public void setCaller(String caller) {
        setCallerName(caller);
    }

    public void setPackageName(String packageName) {
        setHostPackage(packageName);
    }

    public void setName(String name) {
        setPluginName(name);
    }

    public void setTarget(String target) {
        setPluginPackage(target);
    }
}
