/*
 * Adapts the AnalyticsProvider callbacks to the Umeng analytics SDK. applicationOnCreate
 * pre-initialises Umeng with an app key read from manifest meta-data, and init starts
 * EventReporter once and sets the inited flag. The activity lifecycle callbacks forward to
 * MobclickAgent only after that flag is set. Custom events pass through
 * EventReporter.buildCommonParams before reaching MobclickAgent.onEventObject, while level, item,
 * payment and bonus calls go straight to UMGameAgent, with payment types remapped by
 * convertPayType. Several callbacks have empty bodies.
 */
package com.SolteFen.o.analytics;

import analytics.bridge.AnalyticsProvider;
import app.analytics.events.EventReporter;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AndroidUtils;
import app.sdk.util.AppLog2;
import com.device.info.DeviceInfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsAgent extends AnalyticsProvider {

    public static final String TAG = null;

    // 是否初始化过 SDK
    private boolean inited = false;

    @Override
    public void setDebugMode(boolean on) {
    }

    @Override
    public void applicationAttachBaseContext(Application app) {
    }

    @Override
    public void applicationOnCreate(Application app) {
        // The meta-data key name is produced by StringDecoder at run time. The value found under
        // it is the app key handed to UMConfigure.preInit, with DeviceInfo.getDeviceIdentifier()
        // as the third argument.
        String appKey = AndroidUtils.getMetaDataString(app, StringDecoder.decode(new byte[]{}, 80));
        UMConfigure.preInit(app, appKey, DeviceInfo.getDeviceIdentifier());
    }

    @Override
    public void onCreate(Activity context) {
    }

    @Override
    public boolean init(Context context) {
        // EventReporter.init runs only on the first call, and later calls just return true.
        if (!inited) {
            EventReporter.init(context);
        }
        // Setting inited enables onPause, onResume and onDestroy; before init they return without
        // touching MobclickAgent.
        inited = true;
        return true;
    }

    @Override
    public void onActivityResult(
            Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onPageStart(String page) {
        // Unlike the activity callbacks, page tracking does not check inited.
        MobclickAgent.onPageStart(page);
    }

    @Override
    public void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    @Override
    public void event(Context context, String event) {
        // The cast selects the HashMap overload, because a bare null would match both
        // three-argument forms and fail to compile. Every event therefore takes the same
        // common-params path.
        event(context, event, (HashMap<String, String>) null);
    }

    @Override
    public void event(
            Context context, String keyId, String value) {
        // Builds a one-entry map keyed by keyId itself. For example, event(ctx, "level", "3")
        // sends {level=3} under the event id "level".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(keyId, value);
        event(context, keyId, params);
    }

    @Override
    public void event(Context context, String keyId,
                      HashMap<String, String> attributes) {
        // A raw HashMap, so an Integer can be stored beside the String values in the conversion
        // below.
        HashMap params = EventReporter.buildCommonParams(attributes);
        // Logs the event id and params as built, before the conversion below changes them.
        AppLog2.logDebug(
                StringDecryptor.decryptToString(new byte[]{}, 110)
                , StringDecoder.decode(new byte[]{}, 252) + keyId + StringDecryptor.decryptToString(new byte[]{}, 27) + params);
        // For one specific event, a numeric string parameter is moved to another key as an Integer
        if (TextUtils.equals(keyId, StringDecryptor.decryptToString(new byte[]{}, 20))
                && params.containsKey(StringDecoder.decode(new byte[]{}, 36))) {
            // remove runs before parseInt, so a non-numeric or null value leaves the old key
            // removed and no new key added. The NumberFormatException or ClassCastException is
            // caught and printed, and the event is still sent.
            try {
                String value = (String) params.get(StringDecryptor.decryptToString(new byte[]{}, 166));
                params.remove(StringDecryptor.decryptToString(new byte[]{}, 99));
                params.put(StringDecryptor.decryptToString(new byte[]{}, 64), Integer.parseInt(value));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // An empty params map is sent to Umeng as null rather than as an empty map.
        if (params.size() == 0) {
            com.umeng.analytics.MobclickAgent.onEventObject(context, keyId, null);
        } else {
            com.umeng.analytics.MobclickAgent.onEventObject(context, keyId, params);
        }
    }

    @Override
    public void eventValue(Context context, String keyId, HashMap<String, String> attributes, int returnvalue) {
        // attributes reach Umeng as given, without buildCommonParams or logging.
        com.umeng.analytics.MobclickAgent.onEventValue(context, keyId, attributes, returnvalue);
    }

    @Override
    public void profileSignIn(String ID) {
        com.umeng.analytics.MobclickAgent.onProfileSignIn(ID);
    }

    @Override
    public void profileSignIn(String Provider, String ID) {
        com.umeng.analytics.MobclickAgent.onProfileSignIn(Provider, ID);
    }

    @Override
    public void profileSignOff() {
        com.umeng.analytics.MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        com.umeng.analytics.MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String reward) {
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String reward) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    @Override
    public void pay(double real_money, double virtual_money, int pay_type) {
        // pay_type is remapped before sending: for example, 5 becomes 25, 120 becomes 70, and 0 or
        // 200 becomes 1.
        UMGameAgent.pay(real_money, virtual_money, convertPayType(pay_type));
    }

    @Override
    public void pay(double real_money, String item, int amount, double price, int pay_type) {
        UMGameAgent.pay(real_money, item, amount, price, convertPayType(pay_type));
    }

    // Maps 1..29 to 21..49 and 100..149 to 50..99; anything else becomes 1
    private static int convertPayType(int pay_Type) {
        int type = 1;
        if (pay_Type >= 1 && pay_Type <= 29) {
            type = pay_Type + 20;
        } else if (pay_Type >= 100 && pay_Type < 150) {
            type = 50 + (pay_Type - 100);
        }
        if (type <= 0 || type >= 100) {
            type = 1;
        }
        return type;
    }

    @Override
    public void bonus(double virtual_money, int pay_type) {
        // pay_type is forwarded unconverted here, unlike in pay.
        UMGameAgent.bonus(virtual_money, pay_type);
    }

    @Override
    public void bonus(String item, int amount, double virtual_money, int pay_type) {
        UMGameAgent.bonus(item, amount, virtual_money, pay_type);
    }

    public static String[] getTestDeviceInfo(Context context) {
        // Slot 0 holds Umeng's general device id and slot 1 the MAC. Both stay null when context
        // is null or when DeviceConfig throws, since the exception is swallowed.
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }
}
