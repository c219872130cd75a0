/*
 * Base class for a platform agent. Each feature method here (login, user info, share, invite, mini
 * program and the rest) does nothing or returns a fixed default, so a subclass overrides only the
 * features its platform offers. The activity lifecycle hooks are empty in the same way. Two flags
 * hold the agent's state: inited, which init sets before it runs the ready callback, and logined,
 * which this class only ever sets to false.
 */
package com.sdk.channel;

import app.sdk.core.ServiceCallback;
import app.sdk.core.SdkConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

/**
 * A social platform's agent (login, share, invite ...), named by class in the social config and
 * run by the social manager. An agent overrides what its platform offers; the rest does nothing
 * (no answer).
 */
public abstract class ChannelSdk {

    protected boolean inited;

    protected boolean logined;

    // the platform: 1, 2, 3 or 4
    public abstract int getType();

    // Sets the agent up and runs onReady once it can be used.
    public void init(Context context, Runnable onReady) {
        // The flag is set before onReady runs, so the callback already sees isInited and isSupport
        // as true.
        inited = true;
        onReady.run();
    }

    public boolean isInited() {
        return inited;
    }

    public boolean isLogined() {
        return logined;
    }

    /**
     * Unless a subclass overrides it, support means only that init has run.
     */
    public boolean isSupport() {
        return inited;
    }

    public void login(ServiceCallback callback) {
    }

    public void login(int loginType, ServiceCallback callback) {
    }

    /**
     * Only the local logined flag is cleared here; this class makes no platform call.
     */
    public void logout() {
        logined = false;
    }

    /**
     * Both getters return null unless overridden, so callers must handle a missing result.
     */
    public SdkConfig getLoginResult() {
        return null;
    }

    public SdkConfig getUserInfo() {
        return null;
    }

    public void setUserInfo(HashMap<String, String> userInfo) {
    }

    public void updateUserInfo(ServiceCallback callback) {
    }

    public void updateUserInfo(ServiceCallback callback, int updateType) {
    }

    public void share(HashMap<String, String> shareInfo, ServiceCallback callback) {
    }

    public void invite(HashMap<String, String> inviteInfo, ServiceCallback callback) {
    }

    /**
     * Although the return type is a Boolean wrapper, this default returns false, never null.
     */
    public Boolean inviteEnable() {
        return false;
    }

    public void askPeopleForSomething(int requestType, String[] userIds, String content, String appId, ServiceCallback callback) {
    }

    public void openWxCustomer(String corpId, String url, ServiceCallback callback) {
    }

    public void launchMiniProgram(String userName, String path) {
    }

    public void openApplication() {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }
}
