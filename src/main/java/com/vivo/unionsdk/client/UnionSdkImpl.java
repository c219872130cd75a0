/*
 * Implements the SDK client on top of BaseSdkClient. initSdk stores the context, appId and a start
 * timestamp that later calls read, initializes the account and plugin singletons, and sends an
 * init report. The missed-order calls need registerOrderResultEventHandler to have built
 * orderHandler first, and that in turn needs initSdk to have set context. Payment and account
 * calls are passed to the PayManager and AccountManager singletons, while several features answer
 * their callbacks at once with fixed values. Login runs on a worker thread and either uses a
 * validated cached account or opens a page on the UI thread; exit asks for confirmation, then
 * releases payment state and reports.
 */
package com.vivo.unionsdk.client;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.data.CallParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.sdkplugin.missorder.MissOrderManager;
import com.vivo.unionsdk.Constants2;
import com.vivo.unionsdk.control.AccountManager;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResult;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UnionSdkImpl extends BaseSdkClient {
    /**
     * Stays null until registerOrderResultEventHandler runs. While it is null, reportOrderComplete
     * returns silently and queryOrderResult throws.
     */
    private MissOrderManager orderHandler;
    /**
     * Set only by initSdk in the main process. It is used for reports and the jumpTo toast, and
     * registerOrderResultEventHandler requires it.
     */
    private Context context;
    private String appId;
    /**
     * Milliseconds taken at init. Exit subtracts it from the current time: init at 1000 and
     * confirm at 61000 reports 60000.
     */
    private long startTime;


    @Override
    public void initSdk(Context context, String appId, Map<String, String> configInfo,
                           SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        super.initSdk(context, appId, configInfo, sdkInitCallback, initCallback);
        // When otherProcess is true, the method logs and returns before storing context or appId,
        // so methods that read them later find them unset.
        if (otherProcess) {
            LOG.d(StringDecryptor.decrypt(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 109));
            return;
        }

        // Passes the inherited this.configInfo, not the configInfo parameter.
        AccountManager.getInstance().init(context, this.configInfo);
        this.context = context;
        this.appId = appId;
        PluginRegistry.getInstance().init(this.context);
        // This one timestamp is both sent in the init report and kept as the base for the exit
        // duration.
        startTime = System.currentTimeMillis();
        HashMap<String, String> infomap = new HashMap<String, String>();
        infomap.put(StringDecryptor.decrypt(new byte[]{}, 175), startTime+"");
        infomap.put(StringDecryptor.decrypt(new byte[]{}, 224), StringDecryptor.decrypt(new byte[]{}, 226));
        infomap.put(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 109));
        ReportHelper.reportWithAppInfo(infomap, this.context, 1, this.context.getPackageName(), null);
    }

    @Override
    public CallParams getUserInfo(String pUserContext) {
        // pUserContext is ignored; the result is whatever account AccountManager currently holds.
        return AccountManager.getInstance().getAccount();
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity,FillRealNameCallback callback) {

    }

    /**
     * 上报已完成的订单
     */
    @Override
    public void reportOrderComplete(List<String> pOrderList, boolean pShouldNotify) {
        // Without a registered handler, nothing is sent and no event is reported.
        if (orderHandler == null) {
            return;
        }

        // reportOrders is posted to the UI thread. The join and report below run on the calling
        // thread without waiting for it.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderHandler.reportOrders(pOrderList, appId);
            }
        });

        // Joins the IDs with a separator between neighbours only, so ["a","b","c"] gives a, sep,
        // b, sep, c with two separators. An empty list gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pOrderList.size(); i++) {
            builder.append(pOrderList.get(i));
            if (i < pOrderList.size() - 1) {
                builder.append(StringDecoder.decode(new byte[]{}, 237));
            }
        }

        // Whether the list overlaps the handler's cached orders picks which of two values goes
        // into the event.
        boolean intersect = orderHandler.intersectsCached(pOrderList);
        String dataString = intersect ? StringDecoder.decode(new byte[]{}, 188) : StringDecryptor.decrypt(new byte[]{}, 18);
        // The event is skipped when the joined text is empty, which happens for an empty list or a
        // list of only empty strings.
        if (!TextUtils.isEmpty(builder.toString())) {
            ReportHelper.reportEvent(context,StringDecoder.decode(new byte[]{}, 84),dataString,builder.toString());
        }
    }

    /**
     * 查询订单结果
     */
    @Override
    public void queryOrderResult(final String pOrderList) {
        // Unlike reportOrderComplete, a missing handler is an error here rather than a silent
        // return.
        if (orderHandler == null) {
            throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, 109));
        }
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                orderHandler.requestOrders(pOrderList, appId);
            }
        });
        // The event is reported right after posting, whatever the query's outcome.
        ReportHelper.reportEvent(context,StringDecoder.decode(new byte[]{}, 147),StringDecoder.decode(new byte[]{}, 116));
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler pHandler) {
        if (otherProcess) return;
        // Needs a prior initSdk in the main process; the context argument itself is never used.
        if (this.context == null) {
            throw new RuntimeException(
                    StringDecoder.decode(new byte[]{}, 157));
        }

        // Each call replaces the previous manager, so only the most recently registered handler
        // receives results.
        orderHandler = new MissOrderManager(this.context, pHandler);
        // Registering a handler also switches PayManager into alternate mode.
        PayManager.getInstance().setAlternateMode(true);
    }

    @Override
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The stored app info supplies two request parameters: its key, used as the package name,
        // and its value.
        CallParams appInfo = CookieHelper.readAppInfo(Constants2.APP_INFO_KEY);
        String packageName = appInfo.getKey();
        params.put(StringDecryptor.decrypt(new byte[]{}, 105), packageName);
        String appvmp = appInfo.getValue();
        params.put(StringDecoder.decode(new byte[]{}, 93), appvmp);

        // The general account parameters are added after the app fields, into the same map.
        UrlHelpers.appendAccountGeneralParams(activity, params);

        DataLoadListener dataLoadListener = new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResult pResult) {
                // The cast holds because the parser below always returns a RealNameResult.
                RealNameResult dateResult = (RealNameResult) pResult;
                int age = dateResult.getAge();
                // An unverified result is reported the same way as a load failure.
                if (!dateResult.isRealNameVerified()){//未实名认证
                    callback.onGetRealNameInfoFailed();

                }else {
                    callback.onGetRealNameInfoSucc(true,age);
                }
            }

            @Override
            public void onDataLoadFailed(LoadError displayError) {
                callback.onGetRealNameInfoFailed();
            }
        };

        DataParser parser = new DataParser() {

            @Override
            public DataResult parseData(JSONObject pJsonObject) {
                // Only two integers are read: a result code and an age.
                RealNameResult result = new RealNameResult();
                result.setResultCode(JsonParser.getInt(pJsonObject, StringDecoder.decode(new byte[]{}, 99)));
                result.setAge(JsonParser.getInt(pJsonObject, StringDecoder.decode(new byte[]{}, 209)));
                return result;
            }

            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }
        };
        DataLoader.load(StringDecoder.decode(new byte[]{}, 207),params,dataLoadListener,parser);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback pCallback) {
        // Always reports no community, with empty strings.
        pCallback.onCommunityResult(false, "", "");
    }

    public static class RealNameResult extends DataResult {
        public int age;
        public int resultCode;

        /**
         * Private, so only code in this file creates instances, as the parser does.
         */
        private RealNameResult() {
        }

        public void setAge(int age) {
            this.age = age;
        }
        public int getAge() {
            return age;
        }

        public void setResultCode(int pResultCode) {
            this.resultCode = pResultCode;
        }

        /**
         * Verified only when the code is 200 and the age is not -1. So 200 with age 18 is
         * verified, 200 with -1 is not, and 500 with 25 is not.
         */
        public boolean isRealNameVerified() {
            return this.resultCode == 200 && age != -1;
        }
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        PayManager.getInstance().pay(activity, payInfo, callback);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback accountCallBack) {
        AccountManager.getInstance().registerCallback(activity, accountCallBack);
    }

    @Override
    public void registerSecretaryHandler(Context pContext, SecretaryHandler pHandler) {
        if (pHandler == null) {
            throw new RuntimeException(StringDecryptor.decrypt(new byte[]{}, 78));
        }
        // A null handler throws. Otherwise the handler is told at once that the feature is
        // disabled, with the value 4.
        pHandler.onSecretaryEnable(false,4);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // Ignores jumpType and only shows a short toast. This uses the context from initSdk.
        Toast.makeText(context,StringDecryptor.decrypt(new byte[]{}, 91),Toast.LENGTH_SHORT).show();
        return;
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        // Never reaches PayManager; it always answers -11 with no result object.
        callback.onVivoPayResult(-11,null);
        return;
    }
    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback){
        // Always reports status 3.
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public void login(Activity activity) {
        // Runs the login on a worker thread, so the cookie read and cache check happen off the UI
        // thread.
        ThreadUtils.runOnWorkerThread(new LoginTask(this,activity));
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int rechargeType) {
        PayManager.getInstance().payWithType(activity, payInfo, callback, rechargeType);
    }

    @Override
    public void exit(final Activity activity, final VivoExitCallback callback) {
        // If either argument is null, it returns with no dialog and no callback.
        if (activity == null || callback == null)
            return;
        // Not cancelable and not closed by touching outside, so only the two buttons end the
        // dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(StringDecoder.decode(new byte[]{}, 60))
                .setNegativeButton(StringDecryptor.decrypt(new byte[]{}, 72), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        callback.onExitCancel();
                    }
                }).setPositiveButton(StringDecryptor.decrypt(new byte[]{}, 196), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        callback.onExitConfirm();

                        // Payment state is released after the game is told of the confirmation,
                        // and before the exit report.
                        PayManager.getInstance().release();
                        // Time elapsed since initSdk; it comes out very large if initSdk stored no
                        // startTime.
                        long sdkInitTime = (System.currentTimeMillis() - startTime);
                        HashMap<String, String> infomap = new HashMap<>();
                        infomap.put(StringDecoder.decode(new byte[]{}, 99), System.currentTimeMillis() + "");
                        infomap.put(StringDecryptor.decrypt(new byte[]{}, 114), StringDecryptor.decrypt(new byte[]{}, 108));
                        infomap.put(StringDecryptor.decrypt(new byte[]{}, 65), sdkInitTime+"");
                        ReportHelper.reportWithAppInfo(infomap, context, 1, context.getPackageName(), null);
                    }

                }).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Runs on the UI thread. It asks AccountManager to open a page in the client for the login
     * activity, with mode 0, and reports an event.
     */
    private static class LoginCompleteTask extends SafetyTask {
        private LoginTask.LoginStage loginStage;
        public LoginCompleteTask(LoginTask.LoginStage pLoginStage) {
            loginStage = pLoginStage;
        }
        @Override
        public void doTask() {
            AccountManager.getInstance().openUrlInClient(loginStage.loginTask.activity, StringDecryptor.decrypt(new byte[]{}, 225) , 0);
            ReportHelper.reportEvent(loginStage.loginTask.activity,StringDecryptor.decrypt(new byte[]{}, 32));
        }
    }

    /**
     * Holds the activity and the client so that LoginStage can reach both from the worker thread.
     */
    private static class LoginTask implements Runnable {
        private Activity activity;
        private UnionSdkImpl extSdkClient;
        public LoginTask(UnionSdkImpl pExtSdkClient,Activity pActivity) {
            extSdkClient = pExtSdkClient;
            activity = pActivity;
        }
        @Override
        public void run() {
            new LoginStage(this).runTask();
        }
        private static class LoginStage {
            private LoginTask loginTask;
            public LoginStage(LoginTask pLoginTask) {
                loginTask = pLoginTask;
            }
            public void runTask() {
                AccountManager mgr = AccountManager.getInstance();
                CallParams cachedInfo = CookieHelper.readAppInfo(Constants2.ACCOUNT_USERINFO_KEY);
                // A non-null cached account that passes validation counts as an immediate success
                // and is marked as coming from cache. Otherwise the login page is opened on the UI
                // thread.
                if (cachedInfo != null && LoginUtil.checkCachedInfoValidate(cachedInfo)) {
                    mgr.postLoginSuccess(CallbackCode.LOGIN_SUCCESS,Constants2.LOGIN_SCUCCESS_FROM_CACHE,cachedInfo,1,loginTask.activity);
                    // Both branches send the same login result values, so the report does not tell
                    // cache from page.
                    ReportHelper.reportLoginResult("1", "0", "sdkPlay_login",loginTask.extSdkClient.context);
                } else {
                    ThreadUtils.runOnUiThread(new LoginCompleteTask(this));
                    ReportHelper.reportLoginResult("1", "0", "sdkPlay_login",loginTask.extSdkClient.context);
                }
            }
        }
    }

}
