/*
 * Connects the host app to a separate plugin APK through a bound service and passes the plugin's
 * results to UnionSdkCore. startConnection may first launch the plugin's activity, then binds
 * after 100 ms, and connectWithRetry repeats the launch and bind until MAX_RETRY_COUNT attempts
 * fail, reporting session result 3. Once bound, onServiceConnected registers callbacks in a form
 * chosen by plugin version. It then either reports result 0 or, after a disconnect, resends
 * reconnect, restore-login and any pending command. The AIDL stubs receive login, pay, recharge
 * and command results on binder threads and post most of the work to the main-thread handler.
 */
package com.vivo.unionsdk.plugin;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.data.CallParams;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.control.UnionSdkCore;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

/**
 * 插件模式客户端的具体实现
 */
public class PluginServiceClient extends BaseServiceClient {

    /**
     * Bind attempts one connectWithRetry chain makes before giving up; with retryCount starting at
     * 0, the third failed bind reports session result 3.
     */
    private static final int MAX_RETRY_COUNT = 3;


    /**
     * Set from the binder in onServiceConnected and cleared in onServiceDisconnected, so it is
     * null before the first connection and after a disconnect.
     */
    private ExecuteServiceAIDL executeService;

    /**
     * Main-looper handler created in the constructor; the login and pay stubs post their work here
     * so UnionSdkCore runs on the main thread, not on a binder thread.
     */
    private Handler handler;

    /**
     * Set after a successful startActivity so connectWithRetry does not relaunch the plugin
     * activity on each retry; reset when a chain ends in success or exhaustion.
     */
    private boolean activityStarted = false;

    /**
     * Command stored by sendCommand, sent once from onServiceConnected when serviceReady is true,
     * then cleared.
     */
    private BaseCommand pendingCommand = null;

    /**
     * 当前要和外界交互的插件版本号
     */
    private int pluginVersion = 0;

    /**
     * 服务断开后置为true，下次连接成功时据此恢复状态
     */
    private boolean serviceReady = false;

    /**
     * Bind attempts in the current connectWithRetry chain; startConnection also checks it so no
     * new chain starts once the limit is reached.
     */
    private int retryCount;

    /**
     * 与service的connection
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Plugins below 600 get the older registerCallBack with the three callback stubs and the
        // screen orientation; newer plugins get registerClient plus registerProcessDeath with a
        // fresh Binder token. A RemoteException during registration starts a new bind chain and
        // returns before any session result is reported.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            executeService = ExecuteServiceAIDL.Stub.asInterface(service);
            try {
                if (getPluginVersion() < 600) {
                    // 插件版本低于600时使用旧版注册函数
                    executeService.registerCallBack(context.getPackageName(),
                            accountCallbackStub, payAndRechargeCallback, context.getResources().getConfiguration().orientation,
                            singlePayCallback);
                } else {
                    executeService.registerClient(clientStub, context.getPackageName(), appType, sdkVersion, 4771);
                    executeService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                //连接异常，重试
                LOG.e(StringDecryptor.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 48) + activityStarted
                        + StringDecryptor.decode(new byte[]{}, 174) + retryCount);
                connectWithRetry();
                e.printStackTrace();
                return;
            }

            LOG.i(StringDecryptor.decode(new byte[]{}, 50), StringDecryptor.decode(new byte[]{}, 224) + serviceReady);
            // serviceReady is true only if onServiceDisconnected ran before this connection, so a
            // first connection reports result 0 to connectCallback while a reconnect replays state
            // instead.
            if (!serviceReady) {
                connectCallback.onSessionResult(0);
            } else {
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
                // 先尝试恢复数据
                CallParams pluginInfo = PluginRegistry.getInstance().findPluginInfo(context.getPackageName());
                // Restores login data registered for this package; when the entry has a value, the
                // plugin registered under its key is attached as parent, so both go out in one
                // RestoreLoginStateCommand.
                if (pluginInfo != null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 32), StringDecryptor.decode(new byte[]{}, 179) + pluginInfo.getPluginName());
                    RestoreLoginStateCommand restore = new RestoreLoginStateCommand();
                    restore.setCommandPrams(pluginInfo);
                    if (pluginInfo.hasValue()) {
                        CallParams parentPlugin = PluginRegistry.getInstance().getPluginInfo(pluginInfo.getKey());
                        if (parentPlugin != null) {
                            LOG.d(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 108) + parentPlugin.getPluginName());
                            restore.addParentParam(parentPlugin);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restore);
                }
                // The pending command is sent after the reconnect and restore commands; clearing
                // it keeps it from being sent again on a later reconnect.
                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    pendingCommand = null;
                }
            }
            // Cleared after every successful registration, so the next connection counts as a
            // first one unless another disconnect happens in between.
            serviceReady = false;

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.i(StringDecryptor.decode(new byte[]{}, 182), StringDecryptor.decode(new byte[]{}, 237) + name);

            // Marks the next onServiceConnected as a reconnect and asks UnionSdkCore to check
            // pending orders.
            executeService = null;
            serviceReady = true;
            UnionSdkCore.getInstance().checkPendingOrders();
        }
    };

    /**
     * 给外界使用的提供的登录服务
     */
    private IAccountCallBack accountCallbackStub = new IAccountCallBack.Stub() {
        // Runs on a binder thread; copies the strings into CallParams (userName as extra info, uid
        // as plugin name, token as host package) and, on the main thread, registers them under
        // this package before logging in. onServiceConnected later looks this entry up by the same
        // package name.
        @Override
        public void loginResult(String userName, final String uid, String token) {
            LOG.i(StringDecoder.decode(new byte[]{}, 115), StringDecryptor.decode(new byte[]{}, 61));

            final CallParams loginParams = new CallParams();
            loginParams.setExtraInfo(userName);
            loginParams.setPluginName(uid);
            loginParams.setHostPackage(token);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    PluginRegistry.getInstance().registerPlugin(context.getPackageName(), loginParams, null);
                    UnionSdkCore.getInstance().loginWithAccount(loginParams);
                }
            });
        }

        // Posts a fixed string to onLoginSuccess on the main thread; updateCancel below takes the
        // same path with a different string.
        @Override
        public void loginCancel() {
            LOG.i(StringDecryptor.decode(new byte[]{}, 178), StringDecryptor.decode(new byte[]{}, 200));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkCore.getInstance().onLoginSuccess(StringDecryptor.decode(new byte[]{}, 133));
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 20));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkCore.getInstance().onLoginSuccess(StringDecoder.decode(new byte[]{}, 82));
                }
            });
        }
    };

    /**
     * 支付和充值使用的回调
     */
    private IPayAndRechargeCallBack payAndRechargeCallback = new IPayAndRechargeCallBack.Stub() {
        // Success ignores code and msg and reports onPayResult with only the order number as
        // transNo. On failure, a code equal to one fixed string goes to onPayFailed; any other
        // code, including null, goes to onPayResultWithCode with that code.
        @Override
        public void payResult(final String cpOrder, final boolean bSuccess, final String code, final String msg, String otherParams) {
            LOG.i(StringDecryptor.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 68) + cpOrder
                    + StringDecoder.decode(new byte[]{}, 118) + code);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo build = new OrderResultInfo.Builder().transNo(cpOrder).build();
                    if (bSuccess) {
                        UnionSdkCore.getInstance().onPayResult(build, false);
                    } else {
                        if (StringDecryptor.decode(new byte[]{}, 178).equals(code)) {
                            UnionSdkCore.getInstance().onPayFailed(build, false, false);
                        } else {
                            UnionSdkCore.getInstance().onPayResultWithCode(build, code, false);
                        }
                    }
                }
            });
        }

        @Override
        public void rechargeResult(final String rechargeNo, final boolean success, final String code, final String msg, String otherParams) {
            LOG.i(StringDecoder.decode(new byte[]{}, 133), StringDecryptor.decode(new byte[]{}, 82) + code);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        UnionSdkCore.getInstance().onPayResult(new OrderResultInfo.Builder().transNo(rechargeNo).build(), false);
                    } else {
                        if (StringDecoder.decode(new byte[]{}, 238).equals(code)) {
                            UnionSdkCore.getInstance().onPayFailed(new OrderResultInfo.Builder().transNo(rechargeNo).build(), false, false);
                        } else {
                            UnionSdkCore.getInstance().onPayResultWithCode(new OrderResultInfo.Builder().transNo(rechargeNo).build(), code, false);
                        }
                    }
                }
            });
        }
    };

    /**
     * 单笔支付使用的回调
     */
    private ISinglePayCallBack singlePayCallback = new ISinglePayCallBack.Stub() {

        // Only plugins below 600 receive this stub, through registerCallBack; its result routing
        // matches the pay callback above.
        @Override
        public void payResult(String cpOrder, final boolean success, final String code, final String msg, String otherParams) {
            LOG.i(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 131) + cpOrder
                    + StringDecryptor.decode(new byte[]{}, 69) + code);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo build = new OrderResultInfo.Builder().transNo(cpOrder).build();
                    if (success) {
                        UnionSdkCore.getInstance().onPayResult(build, false);
                    } else {
                        if (StringDecoder.decode(new byte[]{}, 124).equals(code)) {
                            UnionSdkCore.getInstance().onPayFailed(build, false, false);
                        } else {
                            UnionSdkCore.getInstance().onPayResultWithCode(build, code, false);
                        }
                    }
                }
            });
        }
    };

    /**
     * 客户端需要用到的接口实现语句
     */
    private IClient clientStub = new IClient.Stub() {
        // Hands server command results straight to CommandClient on the binder thread, without
        // going through the handler.
        @Override
        public void doCommandCallback(int commandId, String commandData) {
            CommandClient.getInstance().onReceiveServerCommand(commandId, commandData, true);
        }
    };

    /**
     * The handler is bound to the context's main looper; pluginVersion decides which registration
     * path onServiceConnected takes.
     */
    public PluginServiceClient(Context context, String appKey, int sdkVersion, int pluginVersion, ConnectCallback connectCallback) {
        super(context, appKey, sdkVersion, connectCallback);
        this.handler = new Handler(context.getMainLooper());
        this.pluginVersion = pluginVersion;
    }

    /**
     * Launches a fixed plugin component in a new task, as needed when starting from a non-activity
     * context; on any failure activityStarted stays false, so a later retry launches again.
     */
    private void startPluginActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 168),
                    StringDecryptor.decode(new byte[]{}, 59)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            activityStarted = true;
        } catch (Exception e) {
            LOG.e(StringDecryptor.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 114));
        }
    }

    /**
     * Each call counts one attempt and binds synchronously; bindService returning true only means
     * the bind was accepted, and the connection itself arrives later in onServiceConnected.
     * Example: from retryCount 0, three false returns give counts 1, 2 and 3, and at 3 the chain
     * resets and reports result 3.
     */
    private void connectWithRetry() {
        if (!activityStarted) {
            startPluginActivity();
        }
        ++retryCount;
        if (bindPluginService()) {
            activityStarted = false;
            retryCount = 0;
        } else {
            if (retryCount < MAX_RETRY_COUNT) {
                connectWithRetry();
            } else {
                activityStarted = false;
                retryCount = 0;
                if (connectCallback != null) {
                    connectCallback.onSessionResult(3);
                }
            }
        }
    }

    /**
     * 绑定插件APK的服务
     */
    private boolean bindPluginService() {
        // Action, package and component are all set, so the bind targets one service in the plugin
        // APK; BIND_AUTO_CREATE starts that service if it is not running.
        Intent bindIntent = new Intent(StringDecoder.decode(new byte[]{}, 3));
        bindIntent.setPackage(StringDecryptor.decode(new byte[]{}, 18));
        bindIntent.setComponent(new ComponentName(StringDecryptor.decode(new byte[]{}, 134),
                StringDecryptor.decode(new byte[]{}, 190)));
        return context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 插件的版本号是否小于620
     */
    public boolean isPluginVersionBelow620() {
        return pluginVersion < 620;
    }

    public boolean isPluginVersionBelow600() {
        return pluginVersion < 600;
    }

    public ExecuteServiceAIDL getExecuteService() {
        return executeService;
    }

    public int getPluginVersion() {
        return pluginVersion;
    }

    /**
     * Does not send directly: the command is stored and a bind chain started, and
     * onServiceConnected delivers it only when serviceReady is true. A second call before delivery
     * replaces the first command.
     */
    public void sendCommand(BaseCommand command) {
        // 发送命令
        LOG.i(StringDecoder.decode(new byte[]{}, 68), StringDecryptor.decode(new byte[]{}, 92) + command);
        this.pendingCommand = command;
        connectWithRetry();
    }

    /**
     * 开始与插件服务建立连接
     */
    @Override
    public void startConnection() {
        // When the device check returns false the plugin activity is launched first; the bind then
        // runs 100 ms later on the main handler, and a failed bind enters connectWithRetry unless
        // the retry limit was already reached.
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        if (!Helpers.isVivoMobile()) {
            startPluginActivity();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean serviceConnected = bindPluginService();
                LOG.i(StringDecryptor.decode(new byte[]{}, 40), StringDecryptor.decode(new byte[]{}, 184) + pluginVersion
                        + StringDecryptor.decode(new byte[]{}, 134) + serviceConnected);
                if (!serviceConnected && retryCount < MAX_RETRY_COUNT) {
                    connectWithRetry();
                }
            }
        }, 100);
    }

    /**
     * Stores sdkVersion before re-registering so the field matches what the service received; any
     * exception, including one raised while executeService is null, is only logged.
     */
    public void registerClient(int sdkVersion) {
        try {
            this.sdkVersion = sdkVersion;
            executeService.registerClient(this.clientStub, this.context.getPackageName(), appType, this.sdkVersion, 4771);
        } catch (Exception e) {
            LOG.e(StringDecryptor.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 37) + e);
        }
    }
}
