package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.sdkclient.SdkClientManager;

import java.util.List;

/**
 * The SDK's public face for the game: each call goes to the client proxy, which queues it until the
 * client is loaded and then hands it on.
 */
public class VivoUnionSDK {

    /**
     * init goes to SdkClientManager directly. Every other call fetches the proxy client again each
     * time.
     */
    public static void init(Context context, String appId, VivoConfigInfo configInfo) {
        SdkClientManager.getInstance().init(context, appId, configInfo);
    }

    public static void onPrivacyAgreed(Context context) {
        SdkClientManager.getInstance().getProxyClient().onPrivacyAgreed(context);
    }

    public static void login(Activity activity) {
        SdkClientManager.getInstance().getProxyClient().login(activity);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        SdkClientManager.getInstance().getProxyClient().registerAccountCallback(activity, callback);
    }

    /**
     * payInfo and callback are passed on unchecked, so a null payInfo reaches the proxy.
     */
    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        SdkClientManager.getInstance().getProxyClient().payV2(activity, payInfo, callback);
    }

    /**
     * Registered on the proxy under its order-result name; the handler gets results in batches.
     */
    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        SdkClientManager.getInstance().getProxyClient().registerOrderResultEventHandler(context, handler);
    }

    public static void queryMissOrderResult(String orderId) {
        SdkClientManager.getInstance().getProxyClient().queryOrderResult(orderId);
    }

    /**
     * The list and isForce go on unchanged, with no null or empty check.
     */
    public static void reportOrderComplete(List<String> transNos, boolean isForce) {
        SdkClientManager.getInstance().getProxyClient().reportOrderComplete(transNos, isForce);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        SdkClientManager.getInstance().getProxyClient().getChannelInfo(callback);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        SdkClientManager.getInstance().getProxyClient().getRealNameInfo(activity, callback);
    }

    /**
     * Passed as the object; the proxy decides when to turn it into a map.
     */
    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        SdkClientManager.getInstance().getProxyClient().reportRoleInfo(roleInfo);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        SdkClientManager.getInstance().getProxyClient().exit(activity, callback);
    }
}
