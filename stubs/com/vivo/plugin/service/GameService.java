// Stand-in for the vendor's game-service app, the billing and sign-in service the pay/login SDK binds
// to (its ExecuteServiceAIDL binder), which is not rebuilt. It answers the SDK's commands as a
// service with no account signed in and nothing paid: the login page is left without an account,
// the pay page without paying. Only a test's own call (signIn, setPaid) answers otherwise.
package com.vivo.plugin.service;

import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.request.AuthRequest;
import com.vivo.unionsdk.cmd.AccountResultCallback;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpResultCallback;
import com.vivo.unionsdk.cmd.MissOrderResultCallback;
import com.vivo.unionsdk.cmd.PayResultCallback;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.RealNameInfoResultCallback;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.open.VivoPayInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GameService extends ExecuteServiceAIDL.Stub {

    private IClient client;

    private String userName;
    private String openId;
    private String authToken;
    private int age = -1;
    private boolean paid;
    private int transCount;

    // orders paid and not yet delivered: {cpOrderNumber, transNo, status}
    private final List<JSONObject> undelivered = new ArrayList<>();

    private final List<Integer> commands = new ArrayList<>();

    /** The test's call: an account is signed in (verified by real name, of the age). */
    public void signIn(String userName, String openId, String authToken, int age) {
        this.userName = userName;
        this.openId = openId;
        this.authToken = authToken;
        this.age = age;
    }

    /** The test's call: the pay pages are paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** The command keys the SDK sent, in order. */
    public List<Integer> getCommands() {
        return commands;
    }

    /** The trans numbers of the paid orders the game has not yet reported delivered. */
    public List<String> getUndelivered() {
        List<String> transNos = new ArrayList<>();
        for (JSONObject order : undelivered) {
            transNos.add(order.optString("transNo"));
        }
        return transNos;
    }

    @Override
    public void registerCallBack(String pkgName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
            int orientation, ISinglePayCallBack singlePayCallBack) {
    }

    @Override
    public void registerClient(IClient client, String pkgName, int appType, int sdkVersion, int sdkVersionCode) {
        this.client = client;
    }

    @Override
    public void registerProcessDeath(IBinder token, String pkgName) {
    }

    @Override
    public boolean checkApkAbility(String ability, String arg1, String arg2) {
        return true;
    }

    @Override
    public void doCommand(int commandKey, String jsonArg, String pkgName, int sdkVersionCode) throws RemoteException {
        commands.add(commandKey);
        JSONObject args;
        try {
            args = new JSONObject(jsonArg == null ? "{}" : jsonArg);
        } catch (Exception e) {
            args = new JSONObject();
        }
        if (commandKey == JumpCommand.KEY) {
            onPage(args);
        } else if (commandKey == AuthRequest.KEY) {
            // the app's check: this service verifies no app
            answer(50202, "result", "false", "code", "-1");
        } else if (commandKey == GetRealNameInfoCommand.KEY) {
            answer(RealNameInfoResultCallback.KEY, RealNameInfoResultCallback.REAL_NAME, String.valueOf(openId != null),
                    RealNameInfoResultCallback.AGE, String.valueOf(openId != null ? age : -1));
        } else if (commandKey == QueryOrderCommand.KEY) {
            answer(MissOrderResultCallback.KEY, MissOrderResultCallback.ORDERS, new JSONArray(undelivered).toString());
        } else if (commandKey == SendCompleteOrderCommand.KEY) {
            String delivered = args.optString("transNos");
            for (int i = undelivered.size() - 1; i >= 0; i--) {
                if (delivered.contains(undelivered.get(i).optString("transNo"))) {
                    undelivered.remove(i);
                }
            }
        }
    }

    // A page of the service: the start page closes at once, the login page with the account signed
    // in (if any), a pay page paid or not.
    private void onPage(JSONObject args) throws RemoteException {
        int jumpType = args.optInt(JumpCommand.PARAM_JUMP_TYPE);
        if (jumpType == 25) {
            answer(JumpResultCallback.KEY, JumpResultCallback.HOME, "false", JumpResultCallback.CANCELLED, "false");
        } else if (jumpType == 2) {
            if (openId == null) {
                answer(AccountResultCallback.KEY, AccountResultCallback.SIGNED_IN, "false");
            } else {
                answer(AccountResultCallback.KEY, AccountResultCallback.SIGNED_IN, "true", AccountResultCallback.USER_NAME,
                        userName, AccountResultCallback.OPEN_ID, openId, AccountResultCallback.AUTH_TOKEN, authToken);
            }
        } else if (jumpType == 3 || jumpType == 27 || jumpType == 39 || jumpType == 40 || jumpType == 45) {
            String cpOrderNumber = args.optString(VivoPayInfo.KEY_CP_ORDER_NO);
            String transNo = "T" + (++transCount);
            if (paid) {
                JSONObject order = new JSONObject();
                try {
                    order.put("cpOrderNumber", cpOrderNumber).put("transNo", transNo).put("status", "0");
                } catch (Exception ignored) {
                    // plain values
                }
                undelivered.add(order);
            }
            answer(PayResultCallback.KEY, PayResultCallback.CP_ORDER_NUMBER, cpOrderNumber, PayResultCallback.TRANS_NO,
                    transNo, PayResultCallback.PRODUCT_PRICE, args.optString(VivoPayInfo.KEY_ORDER_AMOUNT),
                    PayResultCallback.SUCCESS, String.valueOf(paid), PayResultCallback.CODE, paid ? "0" : "-1");
        }
    }

    private void answer(int commandId, String... keysAndValues) throws RemoteException {
        if (client == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                data.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (Exception ignored) {
            // plain values
        }
        client.doCommandCallback(commandId, data.toString());
    }
}
