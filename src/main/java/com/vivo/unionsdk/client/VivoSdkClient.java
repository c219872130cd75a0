/*
 * Routes nearly every ISdkClient operation to the UnionSdkCore singleton, replacing the base
 * class's empty defaults. initSdk first runs the base initialisation, which sets otherProcess, and
 * then starts the core only in the configured process. Apart from initSdk, only
 * registerOrderResultEventHandler checks otherProcess; every other method forwards regardless of
 * process. User info lookups go to PluginRegistry instead of the core.
 */
package com.vivo.unionsdk.client;

import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.CallParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.control.UnionSdkCore;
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
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

public class VivoSdkClient extends BaseSdkClient {

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void cancelVibrate() {
        // Vibration calls have empty bodies in the base class, so this method and gameVibrate
        // supply the only behaviour.
        UnionSdkCore.getInstance().cancelVibrate();
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void exit(Activity activity, VivoExitCallback exitCallback) {
        UnionSdkCore.getInstance().exit(activity, exitCallback);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void gameVibrate(int vibrateType) {
        // The vibrate type is passed through unchanged; any range check is left to the core.
        UnionSdkCore.getInstance().playGameVibrate(vibrateType);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        UnionSdkCore.getInstance().getRealNameInfo(activity, callback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public CallParams getUserInfo(String openId) {
        // The openId serves as the registry lookup key, and the result comes from PluginRegistry
        // rather than UnionSdkCore.
        return PluginRegistry.getInstance().findPluginInfo(openId);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void initSdk(Context context, String appKey, Map<String, String> configMap, SdkInitCallback callback, InitCallback initCallback) {
        // The base call must come first, because it parses configInfo, defaults the app type and
        // sets otherProcess, which the branch below reads.
        super.initSdk(context, appKey, configMap, callback, initCallback);
        if (this.otherProcess) {
            // In a secondary process the core is never initialised; only a debug line is logged.
            LOG.d(StringDecryptor.decode(new byte[]{}, 249), StringDecryptor.decode(new byte[]{}, 48));
        } else {
            // The core receives the same configInfo instance the base populated, together with a
            // fixed false flag.
            UnionSdkCore.getInstance().init(context, appKey, false, this.configInfo);
        }
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void jumpTo(VivoConstants.JumpType jumpType) {
        UnionSdkCore.getInstance().jumpByType(jumpType);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void login(Activity activity) {
        UnionSdkCore.getInstance().launchAccountCenter(activity);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback payRstCallback) {
        // payForGame, payNowV2, payV2, paySign and payWithhold each call a different core entry
        // point; only payNowV2 passes an extra payType.
        UnionSdkCore.getInstance().startPay(activity, payInfo, payRstCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payRstCallback, int payType) {
        UnionSdkCore.getInstance().startPayWithType(activity, payInfo, payRstCallback, payType);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback payRstCallback) {
        UnionSdkCore.getInstance().signPay(activity, payInfo, payRstCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback payRstCallback) {
        UnionSdkCore.getInstance().payNoTrans(activity, payInfo, payRstCallback);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback payCallback) {
        UnionSdkCore.getInstance().startWithholdPay(activity, vivoPayInfo, payCallback);
    }

    /**
     * Deprecated and empty, so the callback is never invoked here.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void queryOrderResult(String orderId) {
        // The order id goes to the core's onRealNameStatusChange, and nothing is returned to the
        // caller.
        UnionSdkCore.getInstance().onRealNameStatusChange(orderId);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        UnionSdkCore.getInstance().queryVibrateStatus(callback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback orderCallback) {
        UnionSdkCore.getInstance().recharge(activity, rechargeInfo, orderCallback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerAccountCallback(Activity activity, VivoAccountCallback accountCallback) {
        UnionSdkCore.getInstance().addAccountCallback(activity, accountCallback);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void registerLoginInfo(Activity activity, String token, String openId, String pkgName, String version) {
        // Replaces the base version entirely without calling super, so this path does not advance
        // ActivityStateManager to states 3 and 4.
        UnionSdkCore.getInstance().registerLogin(activity, token, openId, pkgName, version);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler eventHandler) {
        // This is the only registration skipped in a secondary process, so the handler is
        // registered only where the core was initialised.
        if (!this.otherProcess) {
            UnionSdkCore.getInstance().registerMissOrderHandler(context, eventHandler);
        }
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        UnionSdkCore.getInstance().registerSecretary(context, handler);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void reportOrderComplete(List<String> params, boolean isForce) {
        // isForce is not forwarded; only the parameter list reaches the core.
        UnionSdkCore.getInstance().sendPayOrderList(params);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        UnionSdkCore.getInstance().reportRoleInfo(roleInfo);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void requestCommunityInfo(VivoCommunityCallback communityCallback) {
        UnionSdkCore.getInstance().requestCommunity(communityCallback);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void reset() {
        // Clears only the core's context; otherProcess and configInfo keep their values.
        UnionSdkCore.getInstance().clearContext();
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void sendCommand(Context context, String command, String description, VivoCallback callback) {
        // All four arguments pass unchanged to the core's command entry point.
        UnionSdkCore.getInstance().invokeUnionCommand(context, command, description, callback);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void showCoolLight(int lightState) {
        // The light state is forwarded as given, with no check here.
        UnionSdkCore.getInstance().showCoolLight(lightState);
    }
}
