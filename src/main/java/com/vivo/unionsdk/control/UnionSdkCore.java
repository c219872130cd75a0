/*
 * A process-wide singleton that connects a game app to the SDK's remote service. It keeps the
 * login, pay, exit, real-name, vibrate and community state of that link. init stores the
 * application context and builds a main-looper Handler, a LoginController (stateManager) and a
 * PayLauncher (secretaryManager), then registers an install receiver and lifecycle listeners.
 * Public entry points post to the main thread and send commands only when checkServiceState finds
 * state 0. Otherwise a request is parked in pendingType and the pending* fields behind a loading
 * dialog, and onServiceStatusChanged(0) replays it. Results come back through the on* methods,
 * which look up one-shot callbacks by transaction number, agreement number or command id.
 */
package com.vivo.unionsdk.control;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.data.DataMasker;
import com.vivo.sdkplugin.data.CallParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.sdkplugin.missorder.MissOrderManager;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.Constants2;
import com.vivo.unionsdk.ForegroundHelper;
import com.vivo.unionsdk.SdkPreferences;
import com.vivo.unionsdk.channel.ChannelInfoLoader;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.control.lifecycle.ActivityEventListener;
import com.vivo.unionsdk.control.lifecycle.ActivityStateManager;
import com.vivo.unionsdk.login.LoginNotifier;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.plugin.BaseServiceClient;
import com.vivo.unionsdk.plugin.PluginServiceClient;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Only getInstance takes a lock. No field is synchronized, so fields written inside posted
 * Runnables and fields written directly by the on* result methods share state with no lock between
 * them.
 */
public class UnionSdkCore {
    /**
     * Created lazily by getInstance under the class lock and never replaced afterwards.
     */
    private static UnionSdkCore instance;

    /**
     * Application context, set by init. A non-null value makes a later init return early.
     * clearContext nulls it, after which many entry points return at once and checkServiceState
     * throws.
     */
    private Context context;
    /**
     * Package name taken from the application context at init. isSelfPackage compares callers
     * against it, so it stays null until init and isSelfPackage is false until then.
     */
    private String packageName;
    /**
     * Handler bound to the main looper. postToMain drops runnables without notice while it is
     * null, so any request made before init is lost.
     */
    private Handler handler;
    /**
     * One-shot exit callback. exit fills it, and onExitConfirm or offerExitCancel consume it and
     * null it.
     */
    private VivoExitCallback exitCallback;
    /**
     * One-shot callback for getRealNameInfo, consumed and cleared by onRealNameInfoResult or by
     * the early failure path for old client versions.
     */
    private VivoRealNameInfoCallback realNameInfoCallback;
    /**
     * Read by onRealNameResult. notifyRealNameStatus clears it after one delivery, so at most one
     * status reaches it.
     */
    private FillRealNameCallback realNameCallback;
    /**
     * True only after the private registerMissOrderHandler has sent its command and built the
     * MissOrderManager. Reset to false when the pay version is too old. onRealNameStatusChange and
     * sendPayOrderList check it first.
     */
    private boolean missOrderReady;
    /**
     * The MissOrderManager built by the private registerMissOrderHandler, using whatever
     * missOrderHandler is set at that moment.
     */
    private MissOrderManager realNameManager;
    /**
     * Taken from VivoConfigInfo.isSelfCheck at init and only read back through isSelfCheck.
     */
    private boolean selfCheckEnabled = true;
    /**
     * Set once RegisterSecretaryCommand has been sent. Until then onSecretaryMessageCountChanged
     * logs and drops counts.
     */
    private boolean secretaryRegistered = false;
    /**
     * Two-element {x, y} cache of the assist view position. updateAssistView loads it lazily from
     * SdkPreferences, and setAssistViewPosition writes both the cache and the preferences.
     */
    private int[] assistViewPosition;
    /**
     * Pending pay callbacks keyed by transaction number or VivoPayInfo.getCallbackKey. Result
     * methods remove the entry they answer. checkPendingOrders fails and clears all of them.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<String, VivoPayCallback>();
    /**
     * Created lazily on the main thread. Because it is a HashSet, registering the same callback
     * twice yields one notification per event.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    /**
     * App type from the config. 0 and 1 drive jumpHelper; 1 fills pay info from the plugin
     * registry; 2 copies extUid into uid; 0 and 2 skip the remote logout request.
     */
    private int appType;
    /**
     * Parked request kind: -1 none, 0 account center, 1 payWithCp, 2 payWithCpType, 3 recharge, 4
     * registerLogin, 5 signPay, 6 miss-order registration. There is one slot, so a newer parked
     * request overwrites an older one.
     */
    private int pendingType = -1;
    /**
     * Created in init with the app type; the lifecycle listener pauses, resumes and notifies it
     * for app types 0 and 1.
     */
    private ForegroundHelper jumpHelper;
    /**
     * Activity shared by every pending kind. The loading dialog and the replayed request both use
     * it.
     */
    private Activity pendingActivity;
    private VivoPayInfo pendingPayInfo;
    private VivoPayCallback pendingPayCallback;
    private int pendingPayType;
    private VivoRechargeInfo pendingRechargeInfo;
    /**
     * The four pendingLogin* fields hold registerLogin's arguments in order, for replay when
     * pendingType is 4.
     */
    private String pendingLoginAccount;
    private String pendingLoginPassword;
    private String pendingLoginToken;
    private String pendingLoginExtra;
    /**
     * Handler given to MissOrderManager. While the service is not ready the newest handler wins;
     * while ready the first one set is kept.
     */
    private MissOrderEventHandler missOrderHandler;
    private SecretaryHandler secretaryHandler;
    /**
     * PayLauncher used for ability and version checks, for starting pay and account-center flows,
     * and for resetting its state on logout, exit or package refresh.
     */
    private PayLauncher secretaryManager;
    /**
     * The most recent loading dialog. Each showLoadingDialog replaces it, so a delayed dismiss
     * affects the current dialog, not necessarily the one it showed.
     */
    private ProgressDialog progressDialog;
    /**
     * Connection controller. getState 0 means ready, start (re)connects, and getSession returns
     * the service client that version checks inspect.
     */
    private com.vivo.unionsdk.plugin.LoginController stateManager;
    /**
     * Set to true at init. updateAssistView uses it to let a newer client show the assist view
     * even with no registered login.
     */
    private boolean showAssistFlag = true;
    /**
     * Shutdown hook thread, built on the first state-0 event and reused afterwards.
     */
    private Thread shutdownThread = null;
    private SignPayInfo pendingSignInfo;
    private SignPayResultCallback pendingSignCallback;
    /**
     * Sign-pay callbacks keyed by cp agreement number. onSignResult removes by the extStr it
     * receives.
     */
    private HashMap<String, SignPayResultCallback> signCallbacks =
            new HashMap<>();
    private VivoCommunityCallback communityCallback;
    /**
     * Callbacks for invokeUnionCommand keyed by command id. A second call with the same id
     * replaces the first callback.
     */
    private Map<String, VivoCallback> vivoCallbacks = new HashMap<String, VivoCallback>();
    private VibrateStatusCallback vibrateStatusCallback;
    /**
     * Listener set by the ResultCallback overload of sendCommand and notified by onAccountStatus.
     */
    private com.vivo.sdkplugin.callback.ResultCallback accountListener;
    /**
     * Listener set by the PayInfoCallback overload of sendCommand, notified by notifyPayInfo and
     * cleared by clearMissOrderHandler.
     */
    private com.vivo.sdkplugin.callback.PayInfoCallback vibrateListener;
    /**
     * Caps the assist refresh in checkPendingOrders at five runs. It is only incremented in this
     * class.
     */
    private int loginRetryCount;
    /**
     * Static counter used as recharge transaction numbers. It starts at 0.
     */
    private static int transSequence;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private UnionSdkCore() {
    }

    /**
     * Handles package broadcasts for one decoded package name. Either of two decoded actions
     * cancels any queued refresh and requeues it 500 ms later, so a burst of broadcasts leads to a
     * single refresh.
     */
    private BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri uri = intent.getData();
            // Package broadcasts carry a package-scheme URI whose scheme-specific part is the
            // package name. It is null when the intent has no data.
            String pkg = uri != null ? uri.getSchemeSpecificPart() : null;

            LOG.i(StringDecryptor.decryptToString(
                    new byte[]{},
                    67
            ), StringDecoder.decode(
                    new byte[]{},
                    79
            ) + action + StringDecoder.decode(
                    new byte[]{},
                    127
            ) + pkg);
            // Called on the decoded constant, so a null pkg just fails the comparison instead of
            // throwing.
            if (!StringDecoder.decode(
                    new byte[]{},
                    94
            ).equals(pkg)) {
                return;
            }
            if (StringDecryptor.decryptToString(
                    new byte[]{},
                    132
            ).equals(action)) {
                // Removing first keeps only the latest request. Without it, each broadcast would
                // queue its own refreshRunnable.
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 500L);
            } else if (StringDecryptor.decryptToString(
                    new byte[]{},
                    192
            ).equals(action)) {
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, 500L);
            }
        }
    };

    /**
     * Runs on the main handler. It restarts the connection and clears PayLauncher state after the
     * watched package changes.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            stateManager.start();
            if (secretaryManager != null) {
                secretaryManager.resetState();
            }
        }
    };

    /**
     * Registers on the application context. The data scheme is needed because an IntentFilter with
     * no scheme matches only intents without data, and package broadcasts always carry a URI.
     */
    private void registerInstallReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(
                new byte[]{},
                52
        ));
        intentFilter.addAction(StringDecoder.decode(
                new byte[]{},
                211
        ));
        intentFilter.addDataScheme(StringDecoder.decode(
                new byte[]{},
                115
        ));
        context.registerReceiver(installReceiver, intentFilter);
    }

    /**
     * Reports an event through ReportHelper; nothing is broadcast. The pay paths call it each time
     * a pay request is accepted.
     */
    private void sendInitBroadcast() {
        ReportHelper.reportEvent(context, StringDecoder.decode(
                new byte[]{},
                103
        ), StringDecoder.decode(
                new byte[]{},
                222
        ));
    }

    /**
     * The order matters: the command goes out, then the manager is built from the current
     * missOrderHandler, then missOrderReady turns true. Callers must set missOrderHandler before
     * calling.
     */
    private void registerMissOrderHandler() {
        MissOrderHandlerCommand missOrderHandlerCommand = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                missOrderHandlerCommand
        );
        realNameManager = new MissOrderManager(context, missOrderHandler);
        missOrderReady = true;
    }

    /**
     * Sends the registration command, then flags the secretary as registered so message counts are
     * accepted.
     */
    private void registerSecretary() {
        RegisterSecretaryCommand registerSecretaryCommand = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                registerSecretaryCommand
        );
        secretaryRegistered = true;
    }

    // Reacts to activity lifecycle states (4 = shown, 5 and 7 = hidden, 6 = leaving)
    private void registerLifecycleCallbacks() {
        // The listener runs on whatever thread ActivityStateManager calls it. Only the state-6
        // branch defers work through the handler.
        ActivityStateManager.getInstance().addListener(new ActivityEventListener() {
            @Override
            public void onStateChanged(int state) {
                // Shown: resume a paused helper, ask for the assist view (which appears only if
                // state is still 4), then report foreground for app type 0.
                if (state == 4) {
                    if ((appType == 0 || appType == 1) && jumpHelper.isPaused()) {
                        jumpHelper.resume();
                    }
                    updateAssistView(StringDecryptor.decryptToString(
                            new byte[]{},
                            7
                    ));
                    if (appType == 0) {
                        jumpHelper.onForeground();
                    }
                } else if (state == 5) {
                    // scheduleHideAssist checks the state now and passes the 200 ms delay to the
                    // service, which applies it. The hide is requested only when the state is no
                    // longer 4.
                    scheduleHideAssist(200L, StringDecoder.decode(
                            new byte[]{},
                            150
                    ));
                    if (appType == 0) {
                        jumpHelper.onBackground();
                    }
                } else if (state == 6) {
                    // The 200 ms re-check means a state 6 that turns into another state within
                    // that window causes neither a logout nor a pause.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityStateManager.getInstance().getState() == 6) {
                                // Code 20001 marks a logout caused by leaving. requestLogout
                                // itself decides whether any command is sent.
                                requestLogout(20001);
                                if ((appType == 0 || appType == 1) && !jumpHelper.isPaused()) {
                                    jumpHelper.pause();
                                }
                            }
                        }
                    }, 200L);
                } else if (state == 7) {
                    // Same as state 5 but with no delay.
                    scheduleHideAssist(0L, StringDecoder.decode(
                            new byte[]{},
                            32
                    ));
                    if (appType == 0) {
                        jumpHelper.onBackground();
                    }
                }
            }
        });
        // checkServiceState(false) forwards configuration changes only in state 0, without a
        // toast. In other states it may still restart the connection.
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
                if (checkServiceState(false)) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                            new ConfigurationChangedCommand()
                    );
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Compares against the package stored by init. An empty or missing stored name always gives
     * false.
     */
    private static boolean isSelfPackage(Context context) {
        String packageName = getInstance().getPackageNameField();
        return !TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName());
    }

    /**
     * Codes 0 and 1 notify account callbacks of a logout with that code. Any other code resets
     * PayLauncher. In both cases the assist view is hidden at once.
     */
    public void onLoginResult(int errorCode) {
        LOG.i(StringDecryptor.decryptToString(
                new byte[]{},
                85
        ), StringDecoder.decode(
                new byte[]{},
                141
        ) + errorCode);
        if (errorCode == 0 || errorCode == 1) {
            notifyAccountCallbacks(2, null, errorCode);
        } else if (secretaryManager != null) {
            secretaryManager.resetState();
        }
        hideAssistView(context.getPackageName(), 0L, StringDecryptor.decryptToString(
                new byte[]{},
                86
        ));
    }

    /**
     * Fails every waiting pay callback with -100, then clears the map. If a callback throws, the
     * catch stops the loop before clear runs, and the remaining entries stay.
     */
    public void checkPendingOrders() {
        Activity activity = ActivityStateManager.getInstance().getCurrentActivity();
        LOG.i(StringDecryptor.decryptToString(
                new byte[]{},
                88
        ), StringDecryptor.decryptToString(
                new byte[]{},
                206
        ) + (activity != null));
        try {
            for (Map.Entry<String, VivoPayCallback> entry : payCallbacks.entrySet()) {
                String key = entry.getKey();
                VivoPayCallback payCallback = entry.getValue();
                // The map key becomes the transaction number of the synthetic result, since no
                // real result exists.
                dispatchPayResult(-100,
                        new OrderResultInfo.Builder().transNo(key).build(), payCallback
                );
            }
            payCallbacks.clear();
            BaseServiceClient client = stateManager.getSession();
            // Refreshes the assist view only when a plugin client at version 620 or later is
            // connected, an activity is current, and fewer than five refreshes have already run.
            if (client instanceof PluginServiceClient
                    && activity != null
                    && !((PluginServiceClient) client).isPluginVersionBelow620()
                    && loginRetryCount < 5) {
                loginRetryCount++;
                LOG.d(StringDecryptor.decryptToString(
                        new byte[]{},
                        199
                ), StringDecryptor.decryptToString(
                        new byte[]{},
                        109
                ));
                updateAssistView(StringDecryptor.decryptToString(
                        new byte[]{},
                        170
                ));
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(
                    new byte[]{},
                    245
            ), StringDecoder.decode(
                    new byte[]{},
                    196
            ) + e);
        }
    }

    private void logPayInfo(VivoPayInfo vivoPayInfo) {
        LOG.d(StringDecoder.decode(
                new byte[]{},
                30
        ), StringDecoder.decode(
                new byte[]{},
                6
        ) + vivoPayInfo);
    }

    /**
     * Removing a key that is absent or null is a no-op on HashMap.
     */
    private void removePayCallback(String payNo) {
        LOG.d(StringDecryptor.decryptToString(
                new byte[]{},
                66
        ), StringDecryptor.decryptToString(
                new byte[]{},
                204
        ) + payNo);
        payCallbacks.remove(payNo);
    }

    /**
     * Same readiness test as checkServiceState, but it shows a toast when the service is not
     * ready.
     */
    private boolean isReady() {
        return checkServiceState(true);
    }

    /**
     * Skips the dismiss when the activity is null or finishing. The progressDialog field is left
     * set.
     */
    private void dismissLoadingDialog(Activity activity) {
        if (activity != null && !activity.isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private String getPackageNameField() {
        return packageName;
    }

    private int getPayAppType() {
        return appType;
    }

    /**
     * For this app's own package it returns the configured app type; for any other package it asks
     * CommandServer. Before init isSelfPackage is false, so every call goes to CommandServer.
     */
    public static int getAppTypeFor(Context context, String pkg) {
        return isSelfPackage(context) ? getInstance().getPayAppType() : CommandServer
                .getInstance(context).getAppType(pkg);
    }

    /**
     * Mutates vivoPayInfo before turning it into a map. Type 1 copies uid, openId and token from
     * the registered plugin info; type 2 copies extUid into uid; other types only log. The decoded
     * key always gets the openId, which is null in every case except type 1 with registered info.
     */
    private Map<String, String> buildPayParams(VivoPayInfo vivoPayInfo) {
        String name;
        if (appType == 1) {
            CallParams params = PluginRegistry.getInstance().findPluginInfo(packageName);
            name = null;
            if (params != null) {
                name = params.getOpenId();
                vivoPayInfo.setUid(params.getUid());
                vivoPayInfo.setExtUid(params.getOpenId());
                vivoPayInfo.setToken(params.getToken());
            }
        } else if (appType == 2) {
            vivoPayInfo.setUid(vivoPayInfo.getExtUid());
            name = null;
        } else {
            LOG.e(StringDecoder.decode(
                    new byte[]{},
                    139
            ), StringDecryptor.decryptToString(
                    new byte[]{},
                    42
            ));
            name = null;
        }
        // Converted after the setters above so the map carries the updated uid and token.
        Map<String, String> params = vivoPayInfo.toMapParams();
        params.put(StringDecryptor.decryptToString(
                new byte[]{},
                92
        ), name);
        return params;
    }

    /**
     * Shows a non-cancelable dialog, then after 3000 ms dismisses the current dialog. If the
     * service is still not in state 0, a short toast follows (duration 0 is Toast.LENGTH_SHORT).
     */
    private void showLoadingDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(Constants2.getString(StringDecryptor.decryptToString(
                new byte[]{},
                102
        )));
        // A freshly built dialog is never showing yet, so this test always passes here.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        handler.postDelayed(new Runnable() {
            public void run() {
                dismissLoadingDialog(activity);
                if (stateManager != null && stateManager.getState() != 0) {
                    Toast.makeText(context, Constants2.getString(StringDecoder.decode(
                            new byte[]{},
                            101
                    )), 0).show();
                }
            }
        }, 3000L);
    }

    private void showAssistView(String packageName, int lastX, int lastY, boolean fullScreen,
            String assistType) {
        if (checkServiceState(false)) {
            ShowAssitViewCommand showAssitViewCommand = new ShowAssitViewCommand();
            showAssitViewCommand.setCommandParams(lastX, lastY, fullScreen, assistType);
            CommandClient.getInstance().sendCommandToServer(packageName, showAssitViewCommand);
        }
    }

    /**
     * The delay goes inside the command; the service applies it, not the handler here.
     */
    private void hideAssistView(String packageName, long delay, String assistType) {
        if (checkServiceState(false)) {
            HideAssitViewCommand hideAssitViewCommand = new HideAssitViewCommand();
            hideAssitViewCommand.setCommandParams(delay, assistType);
            CommandClient.getInstance().sendCommandToServer(packageName, hideAssitViewCommand);
        }
    }

    /**
     * Shows the assist view when login info is registered, or when the client version is at least
     * 1500 and showAssistFlag is set. Either way it does so only in state 4; otherwise it logs
     * why.
     */
    private void updateAssistView(String assistType) {
        LOG.d(StringDecryptor.decryptToString(
                new byte[]{},
                240
        ), StringDecoder.decode(
                new byte[]{},
                102
        ));
        boolean isLogin = PluginRegistry.getInstance().findPluginInfo(context.getPackageName()) != null;
        // Example: version 1400 with no registered login makes isOldVersion true, so only the log
        // line runs.
        boolean isOldVersion = Helpers.getAppVersionCode(context,
                StringDecoder.decode(
                        new byte[]{},
                        37
                )) < 1500;
        if (isLogin || (!isOldVersion && showAssistFlag)) {
            if (ActivityStateManager.getInstance().getState() == 4) {
                // Loaded once from preferences. Later changes reach the cache through
                // setAssistViewPosition.
                if (assistViewPosition == null) {
                    assistViewPosition = SdkPreferences.getInstance(context).getAssistViewPosition();
                }
                Activity activity = getTopActivity();
                // With no top activity, the view is treated as full screen.
                boolean isFullScreen = activity != null ? Helpers.isFullScreen(activity) : true;
                int[] position = assistViewPosition;
                showAssistView(context.getPackageName(), position[0], position[1], isFullScreen,
                        assistType
                );
            }
            return;
        }
        LOG.i(StringDecoder.decode(
                new byte[]{},
                142
        ), StringDecoder.decode(
                new byte[]{},
                164
        ) + isLogin + StringDecryptor.decryptToString(
                new byte[]{},
                195
        ) + isOldVersion + StringDecoder.decode(
                new byte[]{},
                34
        ) + showAssistFlag);
    }

    private void scheduleHideAssist(long delay, String assistType) {
        LOG.d(StringDecoder.decode(
                new byte[]{},
                96
        ), StringDecryptor.decryptToString(
                new byte[]{},
                27
        ) + assistType);
        // Skipped while the state is 4, so a hide requested as the app comes back does not remove
        // a visible view.
        if (ActivityStateManager.getInstance().getState() != 4) {
            hideAssistView(context.getPackageName(), delay, assistType);
        }
    }

    /**
     * Returns true only for state 0. It throws if context is null or if the stored package differs
     * from the context's package. It logs a stack trace for any state other than 0 and 2. Example:
     * 2 gives false quietly; 1 warns and returns false; 3 warns, queues a restart and returns
     * false.
     */
    private boolean checkServiceState(boolean showToast) {
        if (context == null) {
            throw new IllegalArgumentException(StringDecryptor.decryptToString(
                    new byte[]{},
                    33
            ));
        }
        final int state = stateManager.getState();
        if (state != 2 && state != 0) {
            if (showToast) {
                Toast.makeText(context, Constants2.getString(StringDecryptor.decryptToString(
                        new byte[]{},
                        86
                )), 0).show();
            }
            Throwable throwable = new Throwable();
            LOG.w(StringDecoder.decode(
                    new byte[]{},
                    239
            ), StringDecoder.decode(
                    new byte[]{},
                    205
            ) + state, throwable);
        }
        // this.context is used here, so once init has run this check fails only if the stored
        // package name is empty.
        if (!isSelfPackage(context)) {
            throw new IllegalArgumentException(StringDecoder.decode(
                    new byte[]{},
                    7
            ));
        }
        // States 0, 1 and 2 are left alone; any other state queues a restart on the main thread.
        if (state != 0 && state != 2
                && state != 1) {
            postToMain(new Runnable() {
                public void run() {
                    LOG.i(StringDecryptor.decryptToString(
                            new byte[]{},
                            87
                    ), StringDecoder.decode(
                            new byte[]{},
                            74
                    ) + state);
                    stateManager.start();
                }
            });
        }
        return state == 0;
    }

    /**
     * Requests made before init, while handler is still null, are dropped silently.
     */
    private void postToMain(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * Empty by design; the argument is ignored.
     */
    public void noOp(String value) {
    }

    /**
     * Code 20002 marks a logout started by the account.
     */
    public void onAccountLogout() {
        requestLogout(20002);
    }

    /**
     * Returns the current value, then increments it: the first call gives 0. Past
     * Integer.MAX_VALUE it wraps to negative numbers.
     */
    public static int nextTransSequence() {
        return transSequence++;
    }

    /**
     * Synchronized so that concurrent first calls create one instance.
     */
    public static synchronized UnionSdkCore getInstance() {
        if (instance == null) {
            instance = new UnionSdkCore();
        }
        return instance;
    }

    /**
     * The first call wins: a repeat call with context set only logs. info must be non-null because
     * isSelfCheck is read from it. The connection starts here only when LaunchManager is enabled;
     * otherwise a later restart or refresh starts it.
     */
    public void init(Context context, String appId, boolean debug, VivoConfigInfo info) {
        if (this.context != null) {
            LOG.w(StringDecoder.decode(
                    new byte[]{},
                    168
            ), StringDecryptor.decryptToString(
                    new byte[]{},
                    130
            ));
            return;
        }
        // The application context is stored so that no Activity is retained by the singleton.
        // AuthConfigManager receives the caller's context as given.
        this.context = context.getApplicationContext();
        showAssistFlag = true;
        AuthConfigManager.getInstance().init(context, appId, info);
        selfCheckEnabled = info.isSelfCheck();
        appType = info.getAppType();
        packageName = this.context.getPackageName();
        LOG.i(StringDecoder.decode(
                new byte[]{},
                134
        ), StringDecoder.decode(
                new byte[]{},
                2
        ) + packageName);
        // Built before the receiver and the controllers, because refreshRunnable and postToMain
        // use it.
        handler = new Handler(this.context.getMainLooper());
        jumpHelper = new ForegroundHelper(this.context, appType);
        registerInstallReceiver();
        secretaryManager = new PayLauncher(this.context);
        stateManager = new com.vivo.unionsdk.plugin.LoginController(this.context, appId, appType);
        if (LaunchManager.getInstance().isEnabled()) {
            stateManager.start();
        }
        // Registered last, since its listeners dereference jumpHelper, handler and stateManager.
        registerLifecycleCallbacks();
    }

    /**
     * Returns null before init.
     */
    public BaseServiceClient getSession() {
        return stateManager == null ? null : stateManager.getSession();
    }

    public Activity getTopActivity() {
        return ActivityStateManager.getInstance().getCurrentActivity();
    }

    /**
     * Only the context is cleared. Since init's guard checks context, init can then run again,
     * while the other fields keep their old values.
     */
    public void clearContext() {
        context = null;
    }

    /**
     * Restarts the connection unless it is already in state 0, in which case it only logs. Before
     * init it does nothing.
     */
    public void refreshLoginState() {
        if (stateManager != null) {
            if (stateManager.getState() != 0) {
                stateManager.start();
                return;
            }
            LOG.d(StringDecryptor.decryptToString(
                    new byte[]{},
                    28
            ), StringDecryptor.decryptToString(
                    new byte[]{},
                    23
            ));
        }
    }

    public boolean isSelfCheck() {
        return selfCheckEnabled;
    }

    /**
     * Runs on the main thread. A plugin client below version 600, or a session that is not a
     * plugin client, confirms the exit at once. Otherwise jump 31 is sent and the result comes
     * back through onExitConfirm or offerExitCancel.
     */
    public void exit(final Activity activity, final VivoExitCallback callback) {
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            public void run() {
                exitCallback = callback;
                BaseServiceClient pluginClient = stateManager.getSession();
                if (pluginClient instanceof PluginServiceClient) {
                    if (((PluginServiceClient) pluginClient).isPluginVersionBelow600()) {
                        exitCallback.onExitConfirm();
                        exitCallback = null;
                        return;
                    }
                    JumpCommand jumpCommand = new JumpCommand(activity, 31, null);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                            jumpCommand
                    );
                    return;
                }
                exitCallback.onExitConfirm();
                exitCallback = null;
            }
        });
    }

    /**
     * Same path as payNoTrans: it requires a cp order number and marks the request as pushed by
     * the SDK.
     */
    public void startPay(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
        payNoTrans(activity, vivoPayInfo, callback);
    }

    /**
     * The activity is not used. The add runs on the main thread, so callbacks registered just
     * before an event may not be in the set yet.
     */
    public void addAccountCallback(Activity activity, final VivoAccountCallback callback) {
        if (callback == null) {
            return;
        }
        postToMain(new Runnable() {
            public void run() {
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet<VivoAccountCallback>();
                }
                accountCallbacks.add(callback);
            }
        });
    }

    /**
     * Asks for the service with a toast on failure and checks jump ability before sending the
     * level.
     */
    public void showCoolLight(final int priority) {
        postToMain(new Runnable() {
            public void run() {
                if (!isReady()) {
                    return;
                }
                if (!secretaryManager.supportsJumpAbility()) {
                    LOG.w(StringDecoder.decode(
                            new byte[]{},
                            183
                    ), StringDecoder.decode(
                            new byte[]{},
                            53
                    ));
                    return;
                }
                ShowCoolLightCommand showCoolLightCommand = new ShowCoolLightCommand();
                showCoolLightCommand.setLevel(priority);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                        showCoolLightCommand
                );
            }
        });
    }

    /**
     * Only asks updateAssistView for a different assist type; all of that method's conditions
     * apply.
     */
    public void showUserCenter() {
        updateAssistView(StringDecoder.decode(
                new byte[]{},
                228
        ));
    }

    public void showSettings() {
        updateAssistView(StringDecryptor.decryptToString(
                new byte[]{},
                246
        ));
    }

    /**
     * Checks readiness without a toast, then checks pay-v2 ability. It sends to the stored package
     * name, not the context's.
     */
    public void showSecretaryView() {
        postToMain(new Runnable() {
            public void run() {
                if (!checkServiceState(false)) {
                    return;
                }
                if (!secretaryManager.supportsPayV2Ability()) {
                    return;
                }
                ShowSecretaryCommand showSecretaryCommand = new ShowSecretaryCommand();
                CommandClient.getInstance().sendCommandToServer(packageName,
                        showSecretaryCommand
                );
            }
        });
    }

    /**
     * Forwards counts only after registration. secretaryHandler is set by the public
     * registerSecretary before registration can happen.
     */
    public void onSecretaryMessageCountChanged(int count) {
        if (!secretaryRegistered) {
            LOG.e(StringDecryptor.decryptToString(
                    new byte[]{},
                    197
            ), StringDecryptor.decryptToString(
                    new byte[]{},
                    59
            ));
            return;
        }
        secretaryHandler.onMessageCountChanged(count);
    }

    /**
     * A missing info object or cp order number fails at once with -1; dispatchPayResult skips the
     * call if no result object exists.
     */
    public void startPayWithType(Activity activity, VivoPayInfo vivoPayInfo,
            VivoPayCallback callback,
            int payTypeIndex) {
        if (vivoPayInfo == null || TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo),
                    callback
            );
            return;
        }
        vivoPayInfo.setPushBySdk(true);
        payWithCpType(activity, vivoPayInfo, callback, payTypeIndex);
    }

    /**
     * A withhold request needs an agreement number here. payNoTrans then also requires a cp order
     * number, and payWithCp sends jump 45 because of the withhold flag.
     */
    public void startWithholdPay(Activity activity, VivoPayInfo vivoPayInfo,
            VivoPayCallback callback) {
        if (vivoPayInfo == null || TextUtils.isEmpty(vivoPayInfo.getCpAgreementNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo),
                    callback
            );
            return;
        }
        vivoPayInfo.setWithHoldPay(true);
        payNoTrans(activity, vivoPayInfo, callback);
    }

    /**
     * Rejects a missing info object or cp order number with -1, marks the request as pushed by the
     * SDK and hands it to payWithCp.
     */
    public void payNoTrans(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
        if (vivoPayInfo == null || TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo),
                    callback
            );
            return;
        }
        vivoPayInfo.setPushBySdk(true);
        payWithCp(activity, vivoPayInfo, callback);
    }

    /**
     * The entry is removed even when no callback matched, so each id is answered at most once.
     */
    public void onCallbackResult(String id, String stateCode, String data) {
        VivoCallback vivoCallback = vivoCallbacks.get(id);
        if (vivoCallback != null) {
            vivoCallback.onCallbackResult(id, stateCode, data);
        }
        vivoCallbacks.remove(id);
    }

    /**
     * Returns at once before init. Readiness is checked on the main thread with a toast.
     */
    public void reportRoleInfo(final VivoRoleInfo vivoRoleInfo) {
        if (context == null) {
            return;
        }
        postToMain(new Runnable() {
            public void run() {
                if (!isReady()) {
                    return;
                }
                RoleInfoReportCommand roleInfoReportCommand = new RoleInfoReportCommand();
                roleInfoReportCommand.setCommandParams(vivoRoleInfo);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                        roleInfoReportCommand
                );
            }
        });
    }

    /**
     * extStr is the agreement number used as key. A missing or non-numeric resultCode gives -100:
     * "0" gives 0, "" and "abc" give -100. remove makes a second result for the same key a no-op.
     */
    public void onSignResult(String resultCode, String msg, String extStr) {
        LOG.d(StringDecryptor.decryptToString(
                new byte[]{},
                237
        ), StringDecoder.decode(
                new byte[]{},
                210
        ) + resultCode + StringDecoder.decode(
                new byte[]{},
                199
        ) + msg + StringDecoder.decode(
                new byte[]{},
                75
        ) + extStr);
        if (!TextUtils.isEmpty(extStr)) {
            int code = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    code = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decode(
                        new byte[]{},
                        56
                ), e.toString());
            }
            SignPayResultCallback callback = signCallbacks.remove(extStr);
            if (callback != null) {
                callback.onSignPayResult(code, msg);
            }
        }
    }

    public String getAccountToken() {
        return ChannelStore.getInstance(context).getAccountToken();
    }

    /**
     * A null callback or activity is ignored without notice, and null info returns -3 at once.
     * When not ready the request parks as type 5. Once ready, a failed check gives -3 and an old
     * pay version gives -1; otherwise the callback is keyed by agreement number and jump 49 is
     * sent.
     */
    public void signPay(final Activity activity, final SignPayInfo signPayInfo,
            final SignPayResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (signPayInfo == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            public void run() {
                if (!isReady()) {
                    pendingType = 5;
                    pendingActivity = activity;
                    pendingSignInfo = signPayInfo;
                    pendingSignCallback = callback;
                    showLoadingDialog(activity);
                    return;
                }
                pendingType = -1;
                boolean checkResult = signPayInfo.check();
                if (!checkResult) {
                    LOG.d(StringDecoder.decode(
                            new byte[]{},
                            201
                    ), signPayInfo.toString());
                    callback.onSignPayResult(-3, null);
                    return;
                }
                boolean isNewPay = secretaryManager.checkPayVersion(activity);
                if (!isNewPay) {
                    callback.onSignPayResult(-1, null);
                    return;
                }
                signCallbacks.put(signPayInfo.getCpAgreementNo(), callback);
                // A missing uid is filled from the registered plugin info for this package, if
                // any.
                if (TextUtils.isEmpty(signPayInfo.getUid())) {
                    CallParams params = PluginRegistry.getInstance()
                            .findPluginInfo(getPackageNameField());
                    if (params != null) {
                        signPayInfo.setUid(params.getUid());
                    }
                }
                JumpCommand jumpCommand = new JumpCommand(activity, 49,
                        signPayInfo.toMapParams()
                );
                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                        jumpCommand
                );
            }
        });
    }

    /**
     * When not ready it parks as type 3. Once ready it assigns the next sequence number as
     * transaction number and stores the callback under it. A client below 622 gets -1 and the
     * entry is removed; newer clients get jump 13.
     */
    public void recharge(final Activity activity, final VivoRechargeInfo vivoRechargeInfo,
            final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            public void run() {
                if (!isReady()) {
                    pendingType = 3;
                    pendingActivity = activity;
                    pendingRechargeInfo = vivoRechargeInfo;
                    pendingPayCallback = callback;
                    showLoadingDialog(activity);
                    return;
                }
                pendingType = -1;
                vivoRechargeInfo.setTransNo(String.valueOf(nextTransSequence()));
                Map<String, String> params = vivoRechargeInfo.toMapParams();
                // Stored before the version check, so the failure path below finds it through
                // payCallbacks.get.
                payCallbacks.put(vivoRechargeInfo.getTransNo(), callback);
                params.put(StringDecryptor.decryptToString(
                        new byte[]{},
                        216
                ), String.valueOf(true));
                int versionCode = Helpers.getAppVersionCode(activity,
                        StringDecoder.decode(
                                new byte[]{},
                                180
                        ));
                if (versionCode < 622) {
                    String payNo = vivoRechargeInfo.getTransNo();
                    dispatchPayResult(-1, new OrderResultInfo.Builder()
                            .transNo(payNo).build(), payCallbacks.get(payNo));
                    payCallbacks.remove(payNo);
                    return;
                }
                JumpCommand jumpCommand = new JumpCommand(activity, 13, params);
                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                        jumpCommand
                );
            }
        });
    }

    /**
     * Always a full login, not a check; source is a decoded label passed on to reporting.
     */
    public void loginWithAccount(CallParams params) {
        login(params, false, StringDecoder.decode(
                new byte[]{},
                49
        ));
    }

    /**
     * Refreshes the assist view, then sends the saved login info. For a full login it also
     * notifies account callbacks of a login and reports the source. notifyAccountCallbacks reads
     * params for each callback, so params must be non-null when callbacks exist.
     */
    public void login(CallParams params, boolean checkOnly, String source) {
        LOG.i(StringDecryptor.decryptToString(
                new byte[]{},
                238
        ), StringDecoder.decode(
                new byte[]{},
                125
        ) + checkOnly);
        if (context == null) {
            return;
        }
        updateAssistView(StringDecryptor.decryptToString(
                new byte[]{},
                104
        ));
        ClientLoginCommand clientLoginCommand = new ClientLoginCommand();
        clientLoginCommand.setCommandParams(SdkPreferences.getInstance(context).getLoginInfo(), checkOnly);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                clientLoginCommand
        );
        if (!checkOnly) {
            notifyAccountCallbacks(0, params, -1);
            ReportHelper.reportEvent(context,
                    StringDecryptor.decryptToString(
                            new byte[]{},
                            160
                    ), StringDecoder.decode(
                            new byte[]{},
                            236
                    ), source
            );
        }
    }

    /**
     * The key comes from the cp order number or the transaction number, matching how the request
     * was stored. The result is delivered with code 0 and the entry removed.
     */
    public void onPayResult(OrderResultInfo info, boolean isCpOrder) {
        LOG.d(StringDecoder.decode(
                new byte[]{},
                112
        ), StringDecoder.decode(
                new byte[]{},
                209
        ) + info.toString());
        String id = isCpOrder ? info.getCpOrderNumber() : info.getTransNo();
        dispatchPayResult(0, info, payCallbacks.get(id));
        removePayCallback(id);
    }

    /**
     * An empty or non-numeric code gives -100. When no callback is stored nothing is dispatched,
     * but the remove still runs.
     */
    public void onPayResultWithCode(OrderResultInfo info, String code, boolean isCpOrder) {
        LOG.d(StringDecryptor.decryptToString(
                new byte[]{},
                152
        ), StringDecryptor.decryptToString(
                new byte[]{},
                223
        ) + info.toString() + StringDecoder.decode(
                new byte[]{},
                41
        ) + code);
        String id = isCpOrder ? info.getCpOrderNumber() : info.getTransNo();
        VivoPayCallback payCallback = payCallbacks.get(id);
        if (payCallback != null) {
            int payCode = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    payCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decode(
                        new byte[]{},
                        188
                ), e.toString());
            }
            dispatchPayResult(payCode, info, payCallback);
        }
        removePayCallback(id);
    }

    /**
     * isNewPay is only logged. The stored callback gets -1 and its entry is removed.
     */
    public void onPayFailed(OrderResultInfo info, boolean isNewPay, boolean isCpOrder) {
        LOG.d(StringDecryptor.decryptToString(
                new byte[]{},
                162
        ), StringDecryptor.decryptToString(
                new byte[]{},
                222
        ) + info.toString() + StringDecoder.decode(
                new byte[]{},
                100
        ) + isNewPay);
        String id = isCpOrder ? info.getCpOrderNumber() : info.getTransNo();
        dispatchPayResult(-1, info, payCallbacks.get(id));
        removePayCallback(id);
    }

    /**
     * Does nothing unless both info and callback are non-null. Each delivered result is also
     * reported with its code and transaction number.
     */
    public void dispatchPayResult(int resultCode, OrderResultInfo info, VivoPayCallback callback) {
        if (info != null && callback != null) {
            callback.onVivoPayResult(resultCode, info);
            ReportHelper.reportEvent(context, StringDecryptor.decryptToString(
                    new byte[]{},
                    15
            ), new String[]{null, String.valueOf(resultCode), info.getTransNo()});
        }
    }

    /**
     * type 0 is a login, type 2 a logout carrying logoutCode, and any other type, including 1 from
     * onLoginSuccess, goes to onVivoAccountLoginCancel. The stored flag is true only for a login
     * with an account; commit writes it before the callbacks run.
     */
    private void notifyAccountCallbacks(int type, CallParams account, int logoutCode) {
        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean loggedIn = type == 0 && account != null;
            preferences.edit()
                    .putBoolean(StringDecryptor.decryptToString(
                            new byte[]{},
                            214
                    ), loggedIn).commit();
            if (account != null) {
                SdkPreferences.getInstance(context).saveUid(account.getUid());
            }
        }
        if (accountCallbacks != null) {
            for (VivoAccountCallback callback : accountCallbacks) {
                if (callback == null) {
                    continue;
                }
                LOG.d(StringDecryptor.decryptToString(
                        new byte[]{},
                        173
                ), StringDecoder.decode(
                        new byte[]{},
                        78
                ) + callback.toString());
                if (type == 0) {
                    // A missing auth token falls back to the account's fallback token, and the
                    // user name is masked before the callback gets it.
                    String authToken = account.getAuthToken();
                    if (TextUtils.isEmpty(authToken)) {
                        LOG.i(StringDecoder.decode(
                                new byte[]{},
                                125
                        ), StringDecoder.decode(
                                new byte[]{},
                                214
                        ));
                        authToken = account.getFallbackAuthToken();
                    }
                    callback.onVivoAccountLogin(DataMasker.maskValue(account.getUserName()),
                            account.getOpenId(), authToken);
                    LoginNotifier.getInstance().onLogin(account);
                    continue;
                }
                if (type == 2) {
                    callback.onVivoAccountLogout(logoutCode);
                    continue;
                }
                callback.onVivoAccountLoginCancel();
            }
        }
    }

    public void onSecretaryEnable(boolean enabled, int errorCode) {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(enabled, errorCode);
        }
    }

    /**
     * id is only logged. With an exit pending, a logout with code 20000 is requested before the
     * game is told to exit. PayLauncher is reset even when no exit was pending.
     */
    public void onExitConfirm(String id) {
        LOG.d(StringDecryptor.decryptToString(
                new byte[]{},
                238
        ), StringDecryptor.decryptToString(
                new byte[]{},
                148
        ) + id);
        if (exitCallback != null) {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }
        if (secretaryManager != null) {
            secretaryManager.resetState();
        }
    }

    /**
     * Clears the exit callback so that a later confirm does not reach it.
     */
    public void offerExitCancel(String payNo) {
        LOG.d(StringDecoder.decode(
                new byte[]{},
                104
        ), StringDecoder.decode(
                new byte[]{},
                81
        ) + payNo);
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    /**
     * Creates the cache on the first call and persists every update.
     */
    public void setAssistViewPosition(int x, int y) {
        if (assistViewPosition == null) {
            assistViewPosition = new int[2];
        }
        assistViewPosition[0] = x;
        assistViewPosition[1] = y;
        SdkPreferences.getInstance(context).saveAssistViewPosition(x, y);
    }

    public void setAssistViewVisible(int lastX, boolean isVisible) {
        secretaryManager.finishWithResult(lastX, isVisible);
    }

    public void setSecretaryState(boolean isSecretaryRemoved, boolean avoidEdge, int lastY) {
        secretaryManager.handlePauseState(isSecretaryRemoved, avoidEdge, lastY);
    }

    /**
     * parseBoolean ignores case, so "TRUE" gives status 1; any other value, including null, gives
     * 2. Nothing happens without a realNameCallback.
     */
    public void onRealNameResult(String resultCode, String isRealNamed) {
        LOG.d(StringDecryptor.decryptToString(
                new byte[]{},
                63
        ), StringDecryptor.decryptToString(
                new byte[]{},
                76
        ) + resultCode + StringDecoder.decode(
                new byte[]{},
                31
        ) + isRealNamed);
        if (realNameCallback != null) {
            if (isRealNamed != null) {
                if (Boolean.parseBoolean(isRealNamed)) {
                    notifyRealNameStatus(1);
                } else {
                    notifyRealNameStatus(2);
                }
            } else {
                notifyRealNameStatus(2);
            }
        }
    }

    /**
     * Reports before delivering and nulls the callback afterwards, so each callback sees one
     * status.
     */
    private void notifyRealNameStatus(int status) {
        ReportHelper.reportEvent(context, StringDecoder.decode(
                new byte[]{},
                182
        ), String.valueOf(status));
        realNameCallback.onRealNameStatus(status);
        realNameCallback = null;
    }

    /**
     * Version codes from 1 to 639 fail at once, while 0 or below still sends the command. Example:
     * 630 fails, 640 sends, 0 sends. When not ready the callback is not stored and never called.
     */
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            public void run() {
                if (!isReady()) {
                    return;
                }
                realNameInfoCallback = callback;
                int versionCode = Helpers.getAppVersionCode(activity,
                        StringDecryptor.decryptToString(
                                new byte[]{},
                                78
                        ));
                if (versionCode > 0 && versionCode < 640) {
                    if (realNameInfoCallback != null) {
                        realNameInfoCallback.onGetRealNameInfoFailed();
                        realNameInfoCallback = null;
                    }
                } else {
                    GetRealNameInfoCommand getRealNameInfoCommand = new GetRealNameInfoCommand();
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                            getRealNameInfoCommand
                    );
                }
            }
        });
    }

    /**
     * An age of -1 means failure; any other age is delivered as success with the real-name flag.
     */
    public void onRealNameInfoResult(boolean isRealName, int age) {
        if (realNameInfoCallback != null) {
            if (age == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(isRealName, age);
            }
            realNameInfoCallback = null;
        }
    }

    /**
     * Uses the passed context's package. A client at or below 640 is answered at once with a
     * decoded state code and empty data; newer clients store the callback by command id until
     * onCallbackResult.
     */
    public void invokeUnionCommand(final Context context, final String commandId,
            final String params, final VivoCallback callback) {
        LOG.d(StringDecoder.decode(
                new byte[]{},
                198
        ), StringDecryptor.decryptToString(
                new byte[]{},
                162
        ) + commandId);
        if (context == null) {
            return;
        }
        postToMain(new Runnable() {
            public void run() {
                if (!isReady()) {
                    return;
                }
                if (Helpers.getAppVersionCode(context,
                        StringDecryptor.decryptToString(
                                new byte[]{},
                                217
                        )) <= 640) {
                    callback.onCallbackResult(commandId, StringDecryptor.decryptToString(
                            new byte[]{},
                            83
                    ), "");
                    return;
                }
                vivoCallbacks.put(commandId, callback);
                VivoUnionCommand vivoUnionCommand = new VivoUnionCommand();
                vivoUnionCommand.setCommandParams(commandId, params);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                        vivoUnionCommand
                );
            }
        });
    }

    /**
     * Logs and returns until miss-order registration is done, and throws if the manager is still
     * missing. The query runs on the main thread and an event is reported.
     */
    public void onRealNameStatusChange(String orderId) {
        if (!missOrderReady) {
            LOG.e(StringDecoder.decode(
                    new byte[]{},
                    126
            ), StringDecryptor.decryptToString(
                    new byte[]{},
                    109
            ));
            return;
        }
        if (realNameManager == null) {
            throw new RuntimeException(StringDecoder.decode(
                    new byte[]{},
                    141
            ));
        }
        postToMain(new Runnable() {
            public void run() {
                realNameManager.queryOrders();
            }
        });
        ReportHelper.reportEvent(context, StringDecryptor.decryptToString(
                new byte[]{},
                198
        ), StringDecoder.decode(
                new byte[]{},
                77
        ));
    }

    /**
     * Ignored until the MissOrderManager exists.
     */
    public void updateRealNameStatus(String resultCode) {
        if (realNameManager != null) {
            realNameManager.processMissOrders(resultCode);
        }
    }

    /**
     * Only FORUM and SECRETARY lead anywhere; any other jump type falls through the switch and
     * does nothing.
     */
    public void jumpByType(VivoConstants.JumpType type) {
        if (type == null) {
            LOG.e(StringDecryptor.decryptToString(
                    new byte[]{},
                    191
            ), StringDecoder.decode(
                    new byte[]{},
                    177
            ));
            return;
        }
        if (context == null) {
            LOG.e(StringDecoder.decode(
                    new byte[]{},
                    48
            ), StringDecoder.decode(
                    new byte[]{},
                    143
            ));
            return;
        }
        switch (type) {
            case FORUM:
                jumpToForum();
                break;
            case SECRETARY:
                showSecretaryView();
        }
    }

    /**
     * A null handler throws. Otherwise the handler is stored first, then told (false, 1) when the
     * service is not ready or (false, 2) without pay-v2 ability. Only the remaining case
     * registers.
     */
    public void registerSecretary(Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decode(
                    new byte[]{},
                    207
            ));
        }
        secretaryHandler = handler;
        boolean state = checkServiceState(false);
        if (state) {
            if (!secretaryManager.supportsPayV2Ability()) {
                secretaryHandler.onSecretaryEnable(false, 2);
                return;
            }
            registerSecretary();
        } else {
            secretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    /**
     * Requires a new pay version. Then a missing context or a null handler throws; a ready service
     * registers at once; otherwise it parks as type 6 for replay. An old pay version reports,
     * marks miss orders unavailable and logs.
     */
    public void registerMissOrderHandler(Context context, MissOrderEventHandler handler) {
        boolean newPayVersion = secretaryManager.isNewPayVersion(context);
        if (newPayVersion) {
            if (this.context == null) {
                throw new RuntimeException(StringDecoder.decode(
                        new byte[]{},
                        95
                ));
            } else if (handler == null) {
                throw new RuntimeException(StringDecoder.decode(
                        new byte[]{},
                        144
                ));
            } else {
                boolean state = this.isReady();
                if (state) {
                    this.pendingType = -1;
                    // While ready, a handler set by an earlier call is kept and the new one is
                    // dropped.
                    if (this.missOrderHandler == null) {
                        this.missOrderHandler = handler;
                    }

                    this.registerMissOrderHandler();
                } else {
                    this.pendingType = 6;
                    this.missOrderHandler = handler;
                    LOG.i(StringDecryptor.decryptToString(
                            new byte[]{},
                            80
                    ), StringDecryptor.decryptToString(
                            new byte[]{},
                            1
                    ));
                }
            }
        } else {
            ReportHelper.reportEvent(this.context, StringDecoder.decode(
                    new byte[]{},
                    43
            ));
            this.missOrderReady = false;
            LOG.e(StringDecoder.decode(
                    new byte[]{},
                    217
            ), StringDecoder.decode(
                    new byte[]{},
                    32
            ));
        }
    }

    /**
     * App types 0 and 2 only reset PayLauncher and never contact the service. Other types send the
     * logout code when the client version is at least 1500 or login info is registered.
     */
    public void requestLogout(final int resultCode) {
        if (appType == 0 || appType == 2) {
            if (secretaryManager != null) {
                secretaryManager.resetState();
            }
            return;
        }
        if (context == null) {
            return;
        }
        boolean isLogin = PluginRegistry.getInstance()
                .findPluginInfo(context.getPackageName()) != null;
        LOG.i(StringDecryptor.decryptToString(
                new byte[]{},
                168
        ), StringDecoder.decode(
                new byte[]{},
                141
        ) + resultCode + StringDecoder.decode(
                new byte[]{},
                77
        ) + isLogin);
        int versionCode = Helpers.getAppVersionCode(context,
                StringDecoder.decode(
                        new byte[]{},
                        2
                ));
        if (versionCode >= 1500 || isLogin) {
            ClientRequestLogoutCommand requestLogoutCommand = new ClientRequestLogoutCommand();
            requestLogoutCommand.setCommandParams(resultCode);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                    requestLogoutCommand
            );
        }
    }

    /**
     * Picks a forum route from login state and client version. Logged in at 1540 or more sends an
     * indirect jump; logged in from 600 to 1539 opens a URI built from a decoded template with
     * this package put in. Example: not logged in at 1500 or more uses jump 2; not logged in at
     * 1400 uses the client activity route with 26.
     */
    private void jumpToForum() {
        int versionCode = Helpers.getAppVersionCode(context,
                StringDecoder.decode(
                        new byte[]{},
                        2
                ));
        boolean isLogin = PluginRegistry.getInstance()
                .findPluginInfo(packageName) != null;
        if (isLogin && versionCode >= 600) {
            if (versionCode >= 1540) {
                JumpIndirectCommand jumpIndirectCommand = new JumpIndirectCommand();
                jumpIndirectCommand.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, jumpIndirectCommand);
                return;
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecryptor.decryptToString(
                    new byte[]{},
                    204
            ), StringDecoder.decode(
                    new byte[]{},
                    14
            ));
            params.put(StringDecryptor.decryptToString(
                    new byte[]{},
                    134
            ), StringDecryptor.decryptToString(
                    new byte[]{},
                    142
            ));
            String pkg = packageName;
            String format = StringDecryptor.decryptToString(
                    new byte[]{},
                    56
            ).replace(StringDecryptor.decryptToString(
                    new byte[]{},
                    141
            ), pkg);
            JumpUtils.jumpTo(getTopActivity(), format, packageName, params);
            return;
        }
        if (!isLogin && versionCode >= 1500) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecryptor.decryptToString(
                    new byte[]{},
                    17
            ), String.valueOf(true));
            JumpUtils.jumpTo(getTopActivity(), 2, packageName, params);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecryptor.decryptToString(
                new byte[]{},
                230
        ), String.valueOf(26));
        params.put(StringDecryptor.decryptToString(
                new byte[]{},
                23
        ), String.valueOf(true));
        JumpUtils.jumpToClientActivity(getTopActivity(),
                StringDecryptor.decryptToString(
                        new byte[]{},
                        161
                ), context.getPackageName(), params);
    }

    /**
     * Posts to the main thread. A service that is not ready shows a toast and sends nothing; a
     * missing ability only logs.
     */
    public void playGameVibrate(final int effectId) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                boolean ready = isReady();
                if (ready) {
                    boolean supported = secretaryManager.supportsPayAbility();
                    if (!supported) {
                        LOG.w(StringDecoder.decode(
                                new byte[]{},
                                253
                        ), StringDecryptor.decryptToString(
                                new byte[]{},
                                130
                        ));
                        return;
                    } else {
                        GameVibrateCommand vibrateCommand = new GameVibrateCommand();
                        vibrateCommand.setEffectID(effectId);
                        Context appContext = context;
                        String pkg = appContext.getPackageName();
                        CommandClient client = CommandClient.getInstance();
                        client.sendCommandToServer(pkg, vibrateCommand);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Same guards as playGameVibrate but sends the cancel command.
     */
    public void cancelVibrate() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                boolean ready = isReady();
                if (ready) {
                    boolean supported = secretaryManager.supportsPayAbility();
                    if (!supported) {
                        LOG.w(StringDecryptor.decryptToString(
                                new byte[]{},
                                36
                        ), StringDecoder.decode(
                                new byte[]{},
                                195
                        ));
                        return;
                    } else {
                        CancelVibrateCommand cancelVibrateCommand = new CancelVibrateCommand();
                        Context appContext = context;
                        String pkg = appContext.getPackageName();
                        CommandClient client = CommandClient.getInstance();
                        client.sendCommandToServer(pkg, cancelVibrateCommand);
                        return;
                    }
                }
            }
        });
    }

    /**
     * The callback is stored first, so the immediate answers (1 when not ready, 2 when
     * unsupported) and the later service answer all go through onVibrateStatus.
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postToMain(new Runnable() {
            public void run() {
                vibrateStatusCallback = callback;
                if (!isReady()) {
                    onVibrateStatus(1);
                    return;
                }
                if (!secretaryManager.supportsPayAbility()) {
                    onVibrateStatus(2);
                    return;
                }
                QueryVibrateEnableStatusCommand queryVibrateEnableStatusCommand = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                        queryVibrateEnableStatusCommand
                );
            }
        });
    }

    /**
     * Delivers once and clears, so a late duplicate status is dropped.
     */
    public void onVibrateStatus(int status) {
        if (vibrateStatusCallback != null) {
            vibrateStatusCallback.onReceivedVibrateStatus(status);
            vibrateStatusCallback = null;
        }
    }

    /**
     * The callback is replaced only after the service is ready. A plugin client below 620 gets
     * (false, null, null) at once; otherwise the answer comes through onCommunityResult.
     */
    public void requestCommunity(final VivoCommunityCallback callback) {
        if (context == null) {
            return;
        }
        postToMain(new Runnable() {
            public void run() {
                if (!isReady()) {
                    return;
                }
                communityCallback = callback;
                BaseServiceClient pluginClient = stateManager.getSession();
                if (pluginClient instanceof PluginServiceClient
                        && ((PluginServiceClient) pluginClient).isPluginVersionBelow620()) {
                    communityCallback.onCommunityResult(false, null, null);
                    communityCallback = null;
                    return;
                }
                RequestCommunityCommand requestCommunityCommand = new RequestCommunityCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                        requestCommunityCommand
                );
            }
        });
    }

    public void onCommunityResult(boolean success, String msg, String extra) {
        if (communityCallback != null) {
            communityCallback.onCommunityResult(success, msg, extra);
            communityCallback = null;
        }
    }

    /**
     * Sends type 1, which notifyAccountCallbacks delivers as onVivoAccountLoginCancel, then
     * reports the source.
     */
    public void onLoginSuccess(String source) {
        LOG.i(StringDecryptor.decryptToString(
                new byte[]{},
                77
        ), StringDecoder.decode(
                new byte[]{},
                16
        ));
        notifyAccountCallbacks(1, null, -1);
        ReportHelper.reportEvent(context,
                StringDecoder.decode(
                        new byte[]{},
                        95
                ), StringDecoder.decode(
                        new byte[]{},
                        102
                ), source
        );
    }

    public void onAccountStatus(int type) {
        if (accountListener != null) {
            accountListener.onResult(type);
        }
    }

    public void clearAccountListener() {
        accountListener = null;
    }

    public void notifyPayInfo(VivoPayInfo vivoPayInfo) {
        if (vibrateListener != null) {
            vibrateListener.onPayInfo(vivoPayInfo);
        }
    }

    /**
     * Each call replaces the listener, so only the most recent sender of this overload hears
     * onAccountStatus.
     */
    public void sendCommand(BaseCommand command, com.vivo.sdkplugin.callback.ResultCallback callback,
            String packageName) {
        accountListener = callback;
        AuthManager.getInstance().sendCommand(packageName, command);
    }

    /**
     * Replaces vibrateListener, which notifyPayInfo then feeds.
     */
    public void sendCommand(BaseCommand command, com.vivo.sdkplugin.callback.PayInfoCallback callback,
            String packageName) {
        vibrateListener = callback;
        AuthManager.getInstance().sendCommand(packageName, command);
    }

    /**
     * Empty or null lists and an unready miss-order state only log, and a missing manager throws.
     * The orders are joined with a decoded separator, for example ["a","b"] gives "a", separator,
     * "b". When called on the main thread, intersectsCached runs before the posted send.
     */
    public void sendPayOrderList(final List<String> orderList) {
        if (orderList == null || orderList.isEmpty()) {
            LOG.e(StringDecryptor.decryptToString(
                    new byte[]{},
                    66
            ), StringDecryptor.decryptToString(
                    new byte[]{},
                    182
            ));
            return;
        }
        if (!missOrderReady) {
            LOG.e(StringDecryptor.decryptToString(
                    new byte[]{},
                    61
            ), StringDecoder.decode(
                    new byte[]{},
                    27
            ));
            return;
        }
        if (realNameManager == null) {
            throw new RuntimeException(StringDecoder.decode(
                    new byte[]{},
                    69
            ));
        }
        postToMain(new Runnable() {
            public void run() {
                realNameManager.sendCompleteOrders(orderList);
            }
        });
        StringBuilder orderBuilder = new StringBuilder();
        for (int i = 0; i < orderList.size(); i++) {
            orderBuilder.append(orderList.get(i));
            if (i < orderList.size() - 1) {
                orderBuilder.append(StringDecryptor.decryptToString(
                        new byte[]{},
                        105
                ));
            }
        }
        // Reported as one of two decoded values depending on whether any order is already in the
        // manager's cache.
        boolean isIntersects = realNameManager.intersectsCached(orderList);
        if (!TextUtils.isEmpty(orderBuilder.toString())) {
            ReportHelper.reportEvent(context, StringDecoder.decode(
                    new byte[]{},
                    0
            ), isIntersects ? StringDecoder.decode(
                    new byte[]{},
                    103
            ) : StringDecoder.decode(
                    new byte[]{},
                    152
            ), orderBuilder.toString());
        }
    }

    /**
     * Clears vibrateListener only; missOrderHandler stays set.
     */
    public void clearMissOrderHandler() {
        vibrateListener = null;
    }

    /**
     * While LaunchManager is disabled, the value is stored as an interval and nothing else
     * happens. Enabled, only state 0 does work: it sets up the registries and the command client,
     * announces launch and reconnect, restores any registered login, resumes helpers, installs the
     * shutdown hook, refreshes the assist view and replays any parked request.
     */
    public void onServiceStatusChanged(int serviceState) {
        LOG.i(StringDecryptor.decryptToString(
                new byte[]{},
                248
        ), StringDecryptor.decryptToString(
                new byte[]{},
                87
        ) + serviceState + StringDecoder.decode(
                new byte[]{},
                213
        ) + stateManager.getSession() + StringDecryptor.decryptToString(
                new byte[]{},
                219
        ) + (context == null ? -1 : getAppTypeFor(context, context.getPackageName())) + StringDecryptor.decryptToString(
                new byte[]{},
                101
        ) + "4771" + StringDecryptor.decryptToString(
                new byte[]{},
                119
        ) + StringDecoder.decode(
                new byte[]{},
                128
        ) + StringDecryptor.decryptToString(
                new byte[]{},
                150
        ) + (context == null ? null : context.getPackageName()));
        if (!LaunchManager.getInstance().isEnabled()) {
            LOG.i(StringDecryptor.decryptToString(
                    new byte[]{},
                    70
            ), StringDecryptor.decryptToString(
                    new byte[]{},
                    160
            ));
            LaunchManager.getInstance().setInterval(serviceState);
            return;
        }
        switch (serviceState) {
            case 0: {
                if (context == null) {
                    break;
                }
                PluginRegistry.getInstance().init(context);
                CommandClient.getInstance().init(context);
                // Points the command client at the current session before any command below is
                // sent.
                CommandClient.getInstance().onInvokerChanged(stateManager.getSession());
                ClientLaunchCommand clientLaunchCommand = new ClientLaunchCommand();
                clientLaunchCommand.setParams(ChannelInfoLoader.getInstance().getChannelInfo(),
                        Helpers.formatPackageVersion(context));
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                        clientLaunchCommand
                );
                CommandClient.getInstance()
                        .sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
                CallParams params = PluginRegistry.getInstance()
                        .findPluginInfo(context.getPackageName());
                if (params != null) {
                    LOG.d(StringDecoder.decode(
                            new byte[]{},
                            44
                    ), StringDecryptor.decryptToString(
                            new byte[]{},
                            70
                    ) + params.getOpenId());
                    RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                    restoreLoginStateCommand.setCommandPrams(params);
                    // A sub-account also carries its parent account's info when the registry holds
                    // it.
                    if (params.isSubAccount()) {
                        CallParams parent = PluginRegistry.getInstance()
                                .getPluginInfo(params.getAccountId());
                        if (parent != null) {
                            LOG.d(StringDecoder.decode(
                                    new byte[]{},
                                    197
                            ), StringDecryptor.decryptToString(
                                    new byte[]{},
                                    78
                            ) + parent.getOpenId());
                            restoreLoginStateCommand.addParentParam(parent);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                            restoreLoginStateCommand
                    );
                }
                secretaryManager.onResume();
                ReportHelper.init(context);
                if (appType == 0 || appType == 1) {
                    jumpHelper.start();
                }
                // Built once. Runtime.addShutdownHook throws IllegalArgumentException when the
                // same thread is already registered, so a later state-0 event lands in the catch
                // below.
                if (shutdownThread == null) {
                    shutdownThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                        public void run() {
                            LOG.i(StringDecryptor.decryptToString(
                                    new byte[]{},
                                    120
                            ), StringDecryptor.decryptToString(
                                    new byte[]{},
                                    148
                            ));
                            hideAssistView(packageName, 0L,
                                    StringDecryptor.decryptToString(
                                            new byte[]{},
                                            128
                                    ));
                        }
                    });
                }
                try {
                    Runtime.getRuntime().addShutdownHook(shutdownThread);
                } catch (Exception e) {
                    LOG.e(StringDecryptor.decryptToString(
                            new byte[]{},
                            157
                    ), StringDecryptor.decryptToString(
                            new byte[]{},
                            35
                    ), e);
                }
                updateAssistView(StringDecoder.decode(
                        new byte[]{},
                        35
                ));
                // Replays the parked request. The replayed public methods reset pendingType to -1
                // once they find the service ready; types 1 and 5 also clear their own pending
                // fields here.
                if (pendingType == 0) {
                    dismissLoadingDialog(pendingActivity);
                    if (pendingActivity != null) {
                        launchAccountCenter(pendingActivity);
                    }
                } else if (pendingType == 1) {
                    dismissLoadingDialog(pendingActivity);
                    if (pendingActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
                        payWithCp(pendingActivity, pendingPayInfo, pendingPayCallback);
                        pendingActivity = null;
                        pendingPayInfo = null;
                        pendingPayCallback = null;
                    }
                } else if (pendingType == 2) {
                    dismissLoadingDialog(pendingActivity);
                    if (pendingActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
                        payWithCpType(pendingActivity, pendingPayInfo, pendingPayCallback,
                                pendingPayType
                        );
                    }
                } else if (pendingType == 3) {
                    dismissLoadingDialog(pendingActivity);
                    if (pendingActivity != null && pendingRechargeInfo != null
                            && pendingPayCallback != null) {
                        recharge(pendingActivity, pendingRechargeInfo, pendingPayCallback);
                    }
                } else if (pendingType == 4) {
                    dismissLoadingDialog(pendingActivity);
                    if (pendingActivity != null && pendingLoginAccount != null) {
                        registerLogin(pendingActivity, pendingLoginAccount, pendingLoginPassword,
                                pendingLoginToken, pendingLoginExtra
                        );
                    }
                } else if (pendingType == 5) {
                    dismissLoadingDialog(pendingActivity);
                    if (pendingActivity != null && pendingSignInfo != null
                            && pendingSignCallback != null) {
                        signPay(pendingActivity, pendingSignInfo, pendingSignCallback);
                        pendingActivity = null;
                        pendingSignInfo = null;
                        pendingSignCallback = null;
                    }
                } else if (pendingType == 6) {
                    // Calls the private registration directly with the handler stored while
                    // parked.
                    registerMissOrderHandler();
                }
                break;
            }
        }
    }

    /**
     * Readiness is checked on the caller's thread, not posted, and a failure parks the request as
     * type 4. Once ready, the login info is registered locally before the command is sent, so
     * later findPluginInfo calls treat the app as logged in.
     */
    public void registerLogin(final Activity activity, final String classifyName,
            final String msg, final String authCode, final String checkOnly) {
        if (context == null) {
            return;
        }
        if (!isReady()) {
            pendingType = 4;
            showLoadingDialog(activity);
            pendingLoginAccount = classifyName;
            pendingActivity = activity;
            pendingLoginPassword = msg;
            pendingLoginToken = authCode;
            pendingLoginExtra = checkOnly;
            return;
        }
        pendingType = -1;
        final CallParams callParams = new CallParams();
        // Mapped as classifyName to accountId, msg to token and checkOnly to extra.
        callParams.setAccountId(classifyName);
        callParams.setToken(msg);
        callParams.setAuthCode(authCode);
        callParams.setExtra(checkOnly);
        handler.post(new Runnable() {
            public void run() {
                PluginRegistry.getInstance().registerPlugin(context.getPackageName(), callParams,
                        null
                );
                RegisterLoginCommand registerLoginCommand = new RegisterLoginCommand();
                registerLoginCommand.setCommandParams(classifyName, msg, authCode, checkOnly);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                        registerLoginCommand
                );
            }
        });
    }

    /**
     * When not ready it parks as type 0 behind the dialog. Once ready it refreshes channel info,
     * lets PayLauncher veto the launch, then sends jump 2 with a false flag, the saved token and,
     * when the package flag is set in ChannelStore, an extra true flag.
     */
    public void launchAccountCenter(final Activity activity) {
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            public void run() {
                if (!isReady()) {
                    pendingType = 0;
                    pendingActivity = activity;
                    showLoadingDialog(activity);
                    LOG.i(StringDecryptor.decryptToString(
                            new byte[]{},
                            113
                    ), StringDecryptor.decryptToString(
                            new byte[]{},
                            160
                    ));
                    return;
                }
                ChannelInfoLoader.getInstance().requestChannelInfo();
                pendingType = -1;
                if (!secretaryManager.launchPayment(activity, appType)) {
                    return;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(StringDecryptor.decryptToString(
                        new byte[]{},
                        25
                ), String.valueOf(false));
                String token = SdkPreferences.getInstance(context).getToken();
                params.put(StringDecryptor.decryptToString(
                        new byte[]{},
                        105
                ), token);
                ChannelStore channelStore = ChannelStore.getInstance(activity);
                boolean enabled = channelStore.getBoolean(activity.getPackageName(), false);
                if (enabled) {
                    LOG.i(StringDecoder.decode(
                            new byte[]{},
                            209
                    ), StringDecryptor.decryptToString(
                            new byte[]{},
                            213
                    ));
                    params.put(StringDecryptor.decryptToString(
                            new byte[]{},
                            187
                    ), String.valueOf(true));
                }
                ReportHelper.reportEvent(context, StringDecoder.decode(
                        new byte[]{},
                        195
                ));
                JumpCommand jumpCommand = new JumpCommand(activity, 2, params);
                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(),
                        jumpCommand
                );
            }
        });
    }

    /**
     * Null info or activity ends the call. For app type 2 the registry's current package is set to
     * extUid before posting. When not ready the request parks as type 1; otherwise PayLauncher may
     * veto it, and an accepted request stores its callback, picks a jump and reports the payment.
     */
    public void payWithCp(final Activity activity, final VivoPayInfo vivoPayInfo,
            final VivoPayCallback callback) {
        if (vivoPayInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (appType == 2) {
            PluginRegistry.getInstance().setCurrentPackage(vivoPayInfo.getExtUid());
        }
        postToMain((new Runnable() {
            public void run() {
                boolean isReady = isReady();
                if (isReady) {
                    pendingType = -1;
                    // A second amount requires advanced pay support; without it the request ends
                    // here.
                    if (vivoPayInfo.hasSecondNum()) {
                        boolean isAdvancedPaySupported = secretaryManager.isAdvancedPaySupported(activity);
                        if (!isAdvancedPaySupported) {
                            return;
                        }
                    }
                    boolean startPay = secretaryManager.startPay(activity, vivoPayInfo, callback, appType);
                    if (startPay) {
                        sendInitBroadcast();
                        // Stored under the callback key before sending, so onPayResult can find it
                        // when the answer arrives.
                        payCallbacks.put(vivoPayInfo.getCallbackKey(), callback);
                        JumpCommand jumpCommand = null;
                        int version = Helpers.getAppVersionCode(context, StringDecryptor.decryptToString(new byte[]{}, 252));
                        // Withhold uses jump 45. Without extUid and access openid, clients below
                        // 1500 convert units and use jump 27, newer ones 39; all other cases use
                        // jump 3.
                        if (vivoPayInfo.isWithHoldPay()) {
                            jumpCommand = new JumpCommand(activity, 45, buildPayParams(vivoPayInfo));
                        } else if (TextUtils.isEmpty(vivoPayInfo.getExtUid()) && TextUtils.isEmpty(vivoPayInfo.getAccessOpenid())) {
                            if (version < 1500) {
                                vivoPayInfo.unitConvert();
                                BaseServiceClient session = stateManager.getSession();
                                if (session instanceof PluginServiceClient) {
                                    PluginServiceClient pluginClient = (PluginServiceClient) session;
                                    pluginClient.registerClient(0);
                                }
                                jumpCommand = new JumpCommand(activity, 27, vivoPayInfo.toMapParams());
                            } else {
                                jumpCommand = new JumpCommand(activity, 39, vivoPayInfo.toMapParams());
                            }
                        } else {
                            if (version < 1500) {
                                int payType = 1;
                                // App type -1 is sent as 1 to an old client; any other app type is
                                // sent unchanged.
                                if (appType != -1) {
                                    payType = appType;
                                }
                                BaseServiceClient session = stateManager.getSession();
                                if (session instanceof PluginServiceClient) {
                                    PluginServiceClient pluginClient = (PluginServiceClient) session;
                                    pluginClient.registerClient(payType);
                                }
                            }

                            jumpCommand = new JumpCommand(activity, 3, buildPayParams(vivoPayInfo));

                        }
                        logPayInfo(vivoPayInfo);
                        CommandClient client = CommandClient.getInstance();
                        String packageName = activity.getPackageName();
                        client.sendCommandToServer(packageName, jumpCommand);
                        ReportHelper.reportPayment(activity, vivoPayInfo);
                    }
                } else {
                    pendingType = 1;
                    pendingActivity = activity;
                    pendingPayInfo = vivoPayInfo;
                    pendingPayCallback = callback;
                    showLoadingDialog(activity);
                }
            }
        }));
    }

    /**
     * Same flow as payWithCp, but it parks as type 2 and keeps payTypeIndex, and
     * PayLauncher.startJumpPay decides whether to go on. Each path adds the index under a decoded
     * key: jump 27 or 39 when extUid and access openid are empty, 40 otherwise.
     */
    public void payWithCpType(final Activity activity, final VivoPayInfo vivoPayInfo,
            final VivoPayCallback callback, final int payTypeIndex) {
        if (vivoPayInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        postToMain(new Runnable() {
            public void run() {
                if (!isReady()) {
                    pendingType = 2;
                    pendingActivity = activity;
                    pendingPayInfo = vivoPayInfo;
                    pendingPayCallback = callback;
                    pendingPayType = payTypeIndex;
                    showLoadingDialog(activity);
                    return;
                }
                pendingType = -1;
                boolean extUid = !TextUtils.isEmpty(vivoPayInfo.getExtUid());
                if (vivoPayInfo.hasSecondNum() && !secretaryManager.isAdvancedPaySupported(activity)) {
                    return;
                }
                // extUid is evaluated before buildPayParams can change vivoPayInfo, so it reflects
                // the caller's original value.
                boolean jumpPay = secretaryManager.startJumpPay(activity, vivoPayInfo, callback, payTypeIndex, appType, extUid);
                if (jumpPay) {
                    sendInitBroadcast();
                    payCallbacks.put(vivoPayInfo.getCallbackKey(), callback);
                    JumpCommand jumpCommand = null;
                    if (TextUtils.isEmpty(vivoPayInfo.getExtUid()) && TextUtils.isEmpty(vivoPayInfo.getAccessOpenid())) {
                        int version = Helpers.getAppVersionCode(context, StringDecryptor.decryptToString(new byte[]{}, 110));
                        if (version < 1500) {
                            vivoPayInfo.unitConvert();
                            Map<String, String> m1 = vivoPayInfo.toMapParams();
                            m1.put(StringDecoder.decode(new byte[]{}, 187), String.valueOf(payTypeIndex));
                            BaseServiceClient session = stateManager.getSession();
                            if (session instanceof PluginServiceClient) {
                                PluginServiceClient pluginClient = (PluginServiceClient) session;
                                pluginClient.registerClient(0);
                            }
                            jumpCommand = new JumpCommand(activity, 27, m1);
                        } else {
                            Map<String, String> m2 = vivoPayInfo.toMapParams();
                            m2.put(StringDecryptor.decryptToString(new byte[]{}, 113), String.valueOf(payTypeIndex));
                            jumpCommand = new JumpCommand(activity, 39, m2);
                        }
                    } else {
                        Map<String, String> m3 = buildPayParams(vivoPayInfo);
                        m3.put(StringDecoder.decode(new byte[]{}, 21), String.valueOf(payTypeIndex));
                        jumpCommand = new JumpCommand(activity, 40, m3);
                    }
                    logPayInfo(vivoPayInfo);
                    CommandClient client = CommandClient.getInstance();
                    String packageName = activity.getPackageName();
                    client.sendCommandToServer(packageName, jumpCommand);
                    ReportHelper.reportPayment(activity, vivoPayInfo);

                }
            }
        });
    }
}
