/*
 * Opens a login service connection for one app id and login type, choosing a PluginServiceClient
 * or a LegacySession from the installed version code of a service package. start sets state 2 and
 * opens an automatic session, which reports back through onSessionResult. updateState stores that
 * result code as the new state, forwards it to UnionSdkCore and reports it; start sets state 2
 * directly without forwarding. A non-zero session result also calls AuthConfigManager.login.
 */
package com.vivo.unionsdk.plugin;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.Constants2;
import com.vivo.unionsdk.control.AuthConfigManager;
import com.vivo.unionsdk.control.UnionSdkCore;
import com.vivo.unionsdk.manifest.EnvChecker;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class LoginController implements BaseServiceClient.ConnectCallback {
    private String appId;
    private boolean useNewSession = false;    // 是否使用新版本连接通道
    private Context context;
    private BaseServiceClient session;
    private int loginType;
    /**
     * 1 before start, 2 while connecting, 5 after a manual startSession(false); otherwise the last
     * result code from the session.
     */
    private int state = 1;

    public LoginController(Context applicationContext, String appId, int loginType) {
        this.context = applicationContext.getApplicationContext();
        this.appId = appId;
        this.loginType = loginType;
    }

    public int getState() {
        return state;
    }

    public BaseServiceClient getSession() {
        return session;
    }

    public void start() {
        // Only state 2 blocks a restart; once any result has arrived, start can run again.
        if (state == 2) {
            LOG.w(StringDecoder.decryptToString(new byte[]{}, 86),
                    StringDecoder.decryptToString(new byte[]{}, 9));
            return;
        }

        state = 2;
        startSession(true);
    }

    private void updateState(int state) {
        this.state = state;
        UnionSdkCore.getInstance().onServiceStatusChanged(this.state);
        if (state == 3 || state == 4) {
            if (!Helpers.isVivoMobile()) {
                // 非vivo手机时弹出提示
                Toast.makeText(context, Constants2.getString(StringDecryptor.decryptToString(new byte[]{}, 19)),
                        Toast.LENGTH_SHORT).show();
            }
        }

        // report status change
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decryptToString(new byte[]{}, 135),
                StringDecoder.decryptToString(new byte[]{}, 234));
        params.put(StringDecoder.decryptToString(new byte[]{}, 60), String.valueOf(state));
        ReportHelper.reportWithAppInfo(params, context, loginType, context.getPackageName(), null);
    }

    public void startSession(boolean isAuto) {
        LOG.i(StringDecoder.decryptToString(new byte[]{}, 38),
                StringDecoder.decryptToString(new byte[]{}, 42) + isAuto);

        // A manual call only records state 5 and opens no connection.
        if (!isAuto) {
            updateState(5);
        } else {
            if (session != null) {
                // Any earlier session is released first, so each automatic start leaves at most
                // one session held.
                session.release();
            }

            // 判断版本是否使用新版Session
            int version = Helpers.getAppVersionCode(context, StringDecoder.decryptToString(new byte[]{}, 178));
            // Example: loginType 2 with version 550 gives a LegacySession, while loginType 1 with
            // version 5 gives the new session, since only types 0 and 2 have thresholds, 9 and
            // 600.
            if (version < 0) {        // 未安装
                useNewSession = false;
            } else if (loginType == 0 && version < 9) {
                useNewSession = false;
            } else if (loginType == 2 && version < 600) {
                useNewSession = false;
            } else {
                useNewSession = true;
            }

            // 指定包名且版本低于600时使用旧版Session
            if (context.getPackageName().equals(StringDecryptor.decryptToString(new byte[]{}, 127)) && version < 600) {
                useNewSession = false;
            }

            if (useNewSession) {
                session = new PluginServiceClient(context, appId, loginType, version, this);
                EnvChecker.initOnWorker(context);
            } else {
                session = new LegacySession(context, appId, loginType, this);
                EnvChecker.initOnWorker(context);
            }
            session.startConnection();
        }
    }

    @Override
    public void onSessionResult(int result) {
        // On failure the session is dropped and AuthConfigManager.login runs, setting the flag
        // that resolveLoginFlag returns on non-vivo phones.
        if (result != 0) {
            session = null;

            AuthConfigManager.getInstance().login();
        }

        // The result code itself becomes the state, so a result of 2 would make the next start
        // return early.
        updateState(result);
    }

}
