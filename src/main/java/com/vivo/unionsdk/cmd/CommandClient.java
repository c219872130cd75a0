/*
 * Routes commands between the SDK and the game service through one shared instance. init stores
 * the application context, and onInvokerChanged sets the current session. sendCommandToServer uses
 * that session's AIDL execute service when the session is a PluginServiceClient; otherwise it
 * hands the command to the session's own sendCommand. Answers come in through
 * onReceiveServerCommand, which looks up the callback class by id, builds and fills an instance,
 * and runs it on the UI thread with the stored context.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.os.RemoteException;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.callback.ResultCallback2;
import com.vivo.unionsdk.plugin.BaseServiceClient;
import com.vivo.unionsdk.plugin.PluginServiceClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * The SDK's end of the command channel to the game service: sends commands over the connected
 * session, asks what the service can do, and runs the answers (callback commands) it sends back.
 */
public class CommandClient {

    private static final CommandClient INSTANCE = new CommandClient();

    /**
     * Maps each answer id to the Callback class that handles it. Ids not listed here are logged
     * and dropped in onReceiveServerCommand.
     */
    private static final SparseArray<Class<? extends Callback>> CALLBACKS = new SparseArray<>();

    static {
        CALLBACKS.put(50202, ResultCallback2.class);
        CALLBACKS.put(50203, PayInfoCallback.class);
        CALLBACKS.put(PayResultCallback.KEY, PayResultCallback.class);
        CALLBACKS.put(AccountResultCallback.KEY, AccountResultCallback.class);
        CALLBACKS.put(JumpResultCallback.KEY, JumpResultCallback.class);
        CALLBACKS.put(RealNameInfoResultCallback.KEY, RealNameInfoResultCallback.class);
        CALLBACKS.put(MissOrderResultCallback.KEY, MissOrderResultCallback.class);
    }

    private Context context;

    private BaseServiceClient invoker;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the first non-null context is kept, as its application context. Later calls leave
        // it unchanged.
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }

    // The session commands go over from now on.
    public void onInvokerChanged(BaseServiceClient session) {
        this.invoker = session;
    }

    /**
     * Null when no session is set, when the session is not a PluginServiceClient, or when that
     * client returns no execute service. In that case sendCommandToServer falls back to the
     * session itself.
     */
    private ExecuteServiceAIDL service() {
        return invoker instanceof PluginServiceClient ? ((PluginServiceClient) invoker).getExecuteService() : null;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (command == null) {
            return;
        }
        ExecuteServiceAIDL service = service();
        if (service == null) {
            if (invoker != null) {
                invoker.sendCommand(command);
            } else {
                LOG.w("CommandClient", "no session for " + command);
            }
            return;
        }
        try {
            LOG.d("CommandClient", "send " + command);
            // The command travels as its key plus its arguments serialised to one JSON string,
            // together with the caller's package name.
            service.doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4771);
        } catch (RemoteException e) {
            LOG.e("CommandClient", "send " + command, e);
        }
    }

    /**
     * Returns false when there is no AIDL service and also when the remote call throws. A false
     * result therefore does not show which of the two happened.
     */
    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            return false;
        }
        try {
            return service.checkApkAbility(ability, null, null);
        } catch (RemoteException e) {
            LOG.e("CommandClient", "ability " + ability, e);
            return false;
        }
    }

    // An answer from the service: runs the callback command registered under its id on the main thread.
    public void onReceiveServerCommand(int commandId, final String commandData, final boolean billionsCodeValid) {
        Class<? extends Callback> type = CALLBACKS.get(commandId);
        if (type == null) {
            LOG.w("CommandClient", "unknown command " + commandId);
            return;
        }
        final Callback callback;
        try {
            // Each answer gets a new instance from the class's no-argument constructor, so
            // arguments from earlier answers never carry over.
            callback = type.newInstance();
        } catch (Exception e) {
            LOG.e("CommandClient", "command " + commandId, e);
            return;
        }
        callback.parseJsonArg(commandData);
        // Arguments are parsed on the calling thread, and only doExec is posted to the UI thread.
        // The billionsCodeValid flag is passed through to doExec unchanged.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                callback.doExec(context, billionsCodeValid);
            }
        });
    }
}
