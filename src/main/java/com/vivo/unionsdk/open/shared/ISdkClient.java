package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.CallParams;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/**
 * What a client of the SDK does: the built-in clients (the game service's and the web one) and a
 * downloaded plugin's implement it, and the game's calls reach it through the SDK's proxy.
 */
public interface ISdkClient {

    /**
     * Takes two callbacks: the SDK's init callback and the game's InitCallback. The config map
     * holds the game's settings as strings.
     */
    void initSdk(Context context, String appKey, Map<String, String> configMap, SdkInitCallback callback, InitCallback initCallback);

    void onCrash(Throwable t);

    void onPrivacyAgreed(Context context);

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback accountCallback);

    void registerLoginInfo(Activity activity, String token, String openId, String pkgName, String version);

    /**
     * Returns the user info for the open id at once, as call params, with no callback.
     */
    CallParams getUserInfo(String openId);

    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    /**
     * Same as payV2, but with a pay type the caller chooses.
     */
    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void paySign(Activity activity, SignPayInfo info, SignPayResultCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void queryOrderResult(String orderId);

    /**
     * The transaction numbers are reported together. isForce is passed through unchanged.
     */
    void reportOrderComplete(List<String> transNos, boolean isForce);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void doAuthentication(AuthenticCallback callback, Activity activity, String appKey);

    void getChannelInfo(ChannelInfoCallback callback);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void exit(Activity activity, VivoExitCallback callback);

    void jumpTo(VivoConstants.JumpType jumpType);

    void jumpGameCenter(Activity activity);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void gameVibrate(int vibrateType);

    void cancelVibrate();

    void queryVibrateStatus(VibrateStatusCallback callback);

    void showCoolLight(int lightState);

    void sendCommand(Context context, String command, String description, VivoCallback callback);

    /**
     * Carries the calls that have no method of their own. The call's name picks what runs, and its
     * callback gets the result map.
     */
    void doCall(SdkCall call);

    /**
     * The version string of the client that answers, so the built-in and plugin clients can be
     * told apart.
     */
    String getVersion();

    /**
     * Drops the client's state. The same instance may still receive calls afterwards through the
     * proxy.
     */
    void reset();
}
