/*
 * Runs the app authentication as a chain of steps, then opens the pay dialog. The constructor
 * takes the app's credentials from the caller and looks up the logged-in account through the
 * plugin registry by the activity's package. start resets the position, and each proceed runs
 * exactly one step. A step calls proceed to go on, or ends the chain by not calling it. Once the
 * last step calls proceed, the pay dialog is opened.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.data.CallParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.sdkplugin.dialog.PayDialog;
import com.vivo.sdkplugin.steps.ClientJumpStep;
import com.vivo.sdkplugin.steps.ParamCheckStep;
import com.vivo.sdkplugin.steps.RemoteAuthStep;
import com.vivo.sdkplugin.steps.Step;
import com.vivo.sdkplugin.steps.StepContext;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.ui.UnionActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One run of the app authentication: the app's credentials and the logged-in account go through
 * the steps (the parameters, the service's check, the service app's ability); past the last one
 * the player verifies the app by a payment in the pay dialog.
 */
public class SdkContext implements StepContext {

    /**
     * The order matters: the parameters are checked first, then the service's check, then the
     * service app's ability. Each step runs only if the one before it called proceed.
     */
    private final List<Step> steps = Arrays.asList(new ParamCheckStep(), new RemoteAuthStep(), new ClientJumpStep());

    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appId;
    private final String pkgName;
    private final String appKey;
    private final String signature;
    private final String openId;
    private final String accessToken;
    /**
     * The index of the next step to run; it ranges from 0 to the number of steps.
     */
    private int next;

    private SdkContext(AuthenticCallback callback, Activity activity, String appId, String pkgName, String appKey,
            String signature) {
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        this.pkgName = pkgName;
        this.appKey = appKey;
        this.signature = signature;
        // With no activity, or no registered entry for its package, the open id and token stay
        // null; the steps see those nulls.
        CallParams account = activity == null ? null : PluginRegistry.getInstance().findPluginInfo(activity.getPackageName());
        this.openId = account == null ? null : account.getOpenId();
        this.accessToken = account == null ? null : account.getAuthToken();
    }

    public static SdkContext create(AuthenticCallback callback, Activity activity, String appId, String pkgName,
            String appKey, String signature) {
        return new SdkContext(callback, activity, appId, pkgName, appKey, signature);
    }

    public void start() {
        // Resetting to 0 lets the same context be started again from the first step.
        next = 0;
        proceed();
    }

    @Override
    public void proceed() {
        // The index advances before the step runs, so a step that calls proceed from inside
        // execute reaches the following step. For example, with three steps, the third call sees
        // next equal to 3 and falls through to the dialog.
        if (next < steps.size()) {
            steps.get(next++).execute(this);
            return;
        }
        // every check passed: the pay dialog asks the player to confirm the verifying payment
        Map<String, String> params = new HashMap<>();
        params.put("state", "2");
        // This relies on a non-null activity to start the dialog.
        activity.startActivity(UnionActivity.intentFor(activity, PayDialog.class, params));
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
