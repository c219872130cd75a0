/*
 * Collects app events through one shared object: trackEvent filters each event, trims its name,
 * stamps it with common fields such as time, a random UUID and two running counters, then either
 * hands it to AppConfigManager until init has succeeded or passes it to ReportCache and stores it
 * through EventUploader. init must run with a Context before events reach the database; it sets
 * initialized only if every setup step finishes without throwing, so a failed init can run again.
 * Start and pause callbacks for IBase activities bracket a session, and its length in milliseconds
 * goes to ReportCache on pause.
 */
package app.report;

import app.sdk.util.AppLog2;
import app.sdk.util.KvStore;
import app.sdk.util.NetworkTimeClock;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import analytics.bridge.net.AppConfigManager;
import analytics.bridge.device.DeviceInfo;
import app.database.EventUploader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class HttpResult {
    public static HttpResult instance;
    public Context context;
    /**
     * Zero in sessionStartTime means no session is open; onActivityStart and markActive set it
     * only while it is zero, and onActivityPause resets it.
     */
    public long sessionStartTime = 0, lastActiveTime = 0;
    public boolean initialized = false;

    /**
     * Creates the instance lazily on the first call; later calls return the same object.
     */
    public static HttpResult getInstance() {
        if (instance == null) {
            instance = new HttpResult();
        }
        return instance;
    }

    /**
     * 尝试记录初次安装时间.
     */
    public void recordInstallTime() {
        // The read defaults to 0, so only a missing value leads to storing the current network
        // time.
        long installTime = KvStore.getLong(StringDecryptor.decryptToString(new byte[]{}, 93), 0L);
        if (installTime == 0) {
            long currentTime = NetworkTimeClock.getInstance().getNetworkDate().getTime();
            KvStore.putLong(StringDecoder.decode(new byte[]{}, 125), currentTime);
        }
    }

    /**
     * 根据首次安装至今是否已满一天返回对应标记.
     */
    public String getInstallAge(){
        long currentTime = NetworkTimeClock.getInstance().getNetworkDate().getTime();
        long installTime = KvStore.getLong(StringDecoder.decode(new byte[]{}, 151), 0L);

        // Elapsed time is compared with 86,400,000 ms; an install 25 hours ago gives 90,000,000 ms
        // and selects the first string. With no stored time, installTime is 0, so the difference
        // is the whole network time and the first string is returned.
        boolean isApart = currentTime - installTime >= 1000L * 3600 * 24;

        return isApart ? StringDecryptor.decryptToString(new byte[]{}, 232) : StringDecoder.decode(new byte[]{}, 37);
    }

    public void flushPending(){
        AppConfigManager.getInstance().flushPendingRecords();
    }

    public void reportStringEvent(String eventName, HashMap<String, String> paramMap) {
        AppConfigManager.getInstance().reportEvent(eventName, paramMap);
    }

    public void markActive()
    {
        // lastActiveTime is refreshed on every call, while sessionStartTime is set only when no
        // session is open, so repeated calls keep the original start.
        lastActiveTime = NetworkTimeClock.getInstance().getNetworkDate().getTime();
        if (sessionStartTime == 0) {
            sessionStartTime = NetworkTimeClock.getInstance().getNetworkDate().getTime();
        }
    }

    public void reportRecord(int paramInt, String exp, String dspInfo)
    {
        // The record built by ReportCache goes through the full trackEvent path, filtering
        // included.
        HashMap<String, Object> record = ReportCache.getInstance().buildRecord(paramInt, exp, dspInfo);
        trackEvent(StringDecryptor.decryptToString(new byte[]{}, 102), record);
    }

    public void insertAndUpload(String eventName, HashMap<String, Object> paramMap)
    {
        // The map is written as a JSON string and uploadEvents runs at once, unlike trackEvent,
        // which calls uploadPendingLogs only when 30 records are counted.
        EventUploader.getInstance().insertRecord(eventName, new JSONObject(paramMap).toString());
        EventUploader.getInstance().uploadEvents();
    }

    public void onActivityPause(Activity activity)
    {
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 145) + activity.getLocalClassName());
        // Only IBase activities end a session; any other activity is just logged.
        if ((activity instanceof IBase))
        {
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 139), StringDecryptor.decryptToString(new byte[]{}, 0) + sessionStartTime);
            // The check and reset run under the instance lock, which trackEvent also holds, so two
            // pauses cannot both report the same session.
            synchronized (this)
            {
                if (sessionStartTime > 0L)
                {
                    // The millisecond difference is cast to int; a start at 1,000,000 and a pause
                    // at 1,045,000 give 45000. A result of zero or less is not reported, but the
                    // session is still cleared.
                    int reportTime = (int)(NetworkTimeClock.getInstance().getNetworkDate().getTime() - sessionStartTime);
                    sessionStartTime = 0L;
                    if (reportTime > 0) {
                        ReportCache.getInstance().report(reportTime);
                    }
                }
            }
            // Pending logs are uploaded on each IBase pause, even when no session was open.
            EventUploader.getInstance().uploadPendingLogs();
        }
    }

    /**
     * Returns a null or empty input unchanged and trims anything else, so "  open " becomes
     * "open"; any throwable is printed and the current value of trim is returned.
     */
    public final String trimEventName(String eventName)
    {
        String trim = eventName;
        try
        {
            if (!TextUtils.isEmpty(eventName))
            {
                trim = eventName.trim();
                AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 180), StringDecryptor.decryptToString(new byte[]{}, 100) + trim);
            }
            return trim;
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
        return trim;
    }

    public void savePreference(String value) {
        KvStore.putString(StringDecoder.decode(new byte[]{}, 210), value);
    }

    public void preInit(Application application) {
        // Loads only stored configuration and event records; it sets neither context nor
        // initialized.
        ConfigManager.getInstance().loadConfig();
        AppConfigManager.getInstance().loadEventRecords();
    }

    public void init(Context context) {
        // Returns at once after one successful init; a call after a failed one runs every step
        // again.
        if (initialized) {
            return;
        }

        AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 41), StringDecryptor.decryptToString(new byte[]{}, 251));
        this.context = context;
        try {
            // Records held by AppConfigManager are flushed before the rest of setup.
            flushPending();

            AppConfigManager.getInstance().saveInt(StringDecryptor.decryptToString(new byte[]{}, 84), 0);
            ConfigManager.getInstance().fetchRemoteConfig();
            NetworkTimeClock.getInstance().syncWithServers();

            EventUploader.getInstance().initDatabases(context);

            DeviceInfo.getInstance().loadDeviceInfo();
            ReportCache.getInstance().loadFromPrefs();
            TaskScheduler.getInstance().startTimer();
            AppConfigManager.getInstance().loadRemoteParams();
            AppConfigManager.getInstance().loadLocalParams();

            // initialized is set only after this upload, so a throw anywhere above leaves it false
            // and trackEvent keeps handing events to AppConfigManager.
            EventUploader.getInstance().uploadEvents();

            initialized = true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 65) + throwable);
        }
    }

    public void stopTimer() {
        TaskScheduler.getInstance().stopTimer();
    }

    public void reportEvent(String eventName, HashMap<String, Object> paramMap) {
        EventUploader.getInstance().reportEvent(eventName, paramMap);
    }

    public void onActivityStart(Activity activity) {
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 197), StringDecryptor.decryptToString(new byte[]{}, 144) + activity.getLocalClassName());
        // A session starts only for an IBase activity and only when none is open, so moving
        // between such activities keeps the first start time.
        if ((activity instanceof IBase) &&
                (sessionStartTime == 0L)) {
            sessionStartTime = NetworkTimeClock.getInstance().getNetworkDate().getTime();
        }
    }

    public final boolean reportIfTrusted(String name, Map<String, Object> args) {
        // Trust-listed names go straight to EventUploader.reportEvent with the map as is;
        // returning true tells trackEvent to skip the JSON row insert.
        if (ConfigManager.getInstance().isInTrustList(name)) {
            EventUploader.getInstance().reportEvent(name, args);
            return true;
        }

        return false;
    }

    /**
     * 返回 true 表示事件已被拦截或另行处理, 不再走常规上报流程.
     */
    public boolean filterEvent(String eventName, Map<String, Object> paramMap) {
        // Checks run in order and the first match wins: a launch count of 0 drops every event;
        // then, when the stored action equals a fixed value, events ConfigManager does not allow
        // are dropped; then any event whose list type is not -1 is counted by ConfigManager
        // instead of reported.
        int rAppCount = AppConfigManager.getInstance().getLaunchCount();
        if (rAppCount == 0) {
            AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 96), StringDecryptor.decryptToString(new byte[]{}, 43));
            return true;
        }

        String action = KvStore.getString(StringDecoder.decode(new byte[]{}, 100), "");
        if (StringDecoder.decode(new byte[]{}, 44).equals(action)) {
            if (!ConfigManager.getInstance().isAllowed(eventName)) {
                AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 163), eventName + StringDecryptor.decryptToString(new byte[]{}, 134) + action + StringDecoder.decode(new byte[]{}, 81));
                return true;
            }
        }

        int listType = ConfigManager.getInstance().getListType(eventName);
        if (listType != -1) {
            AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 200) + eventName + StringDecryptor.decryptToString(new byte[]{}, 97) + paramMap);
            ConfigManager.getInstance().countEvent(listType, eventName, paramMap);
            return true;
        }

        return false;
    }

    /**
     * Being synchronized, events from several threads are stamped and stored one at a time; a
     * throwable is printed and logged, never passed to the caller.
     */
    public synchronized void trackEvent(String eventName, Map<String, Object> paramsMap) {
        try {
            if (filterEvent(eventName, paramsMap)) {
                return;
            }

            String finalEventName = trimEventName(eventName);

            Map<String, Object> params = paramsMap;
            // A null map is replaced because later steps put into it; a caller's non-null map is
            // changed in place.
            if (params == null) {
                params = new HashMap<>();
            }

            // Two specific event names get timing parameters from AppConfigManager before the
            // common fields are added.
            if (StringDecoder.decode(new byte[]{}, 23).equals(finalEventName) ||
                    StringDecoder.decode(new byte[]{}, 116).equals(finalEventName)) {
                params.putAll(AppConfigManager.getInstance().buildTimingParams(finalEventName, 0));
            }

            fillCommonParams(finalEventName, params);
            // Before init succeeds, the fully stamped event goes to AppConfigManager, skipping the
            // cache and the database.
            if (!initialized) {
                AppConfigManager.getInstance().recordEvent(finalEventName, params);
                return;
            }

            ReportCache.getInstance().onEvent(finalEventName, params);

            boolean isTrusted = reportIfTrusted(finalEventName, params);
            if (!isTrusted) {
                String eventData = new JSONObject(params).toString();
                EventUploader.getInstance().insertEventRow(finalEventName, eventData);
            }

            // Once 30 or more records are counted, for example when the 30th row lands, pending
            // logs are uploaded.
            int rowCount = EventUploader.getInstance().countRecords();
            if (rowCount >= 30) {
                EventUploader.getInstance().uploadPendingLogs();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 251), StringDecryptor.decryptToString(new byte[]{}, 218) + throwable);
        }
    }

    public void fillCommonParams(String eventName, Map<String, Object> paramMap) {
        // Each call advances two AppConfigManager counters by 1 and puts their results in the map,
        // and a fresh UUID sets each event apart.
        paramMap.put(StringDecoder.decode(new byte[]{}, 181), eventName);
        paramMap.put(StringDecoder.decode(new byte[]{}, 112), NetworkTimeClock.getInstance().getNetworkDate().getTime());
        paramMap.put(StringDecoder.decode(new byte[]{}, 220), UUID.randomUUID().toString());
        paramMap.put(StringDecryptor.decryptToString(new byte[]{}, 6), AppConfigManager.getInstance().incrementInt(StringDecryptor.decryptToString(new byte[]{}, 132), 1));
        paramMap.put(StringDecoder.decode(new byte[]{}, 74), AppConfigManager.getInstance().incrementInt(StringDecoder.decode(new byte[]{}, 243), 1));
        // Stored as 1 or 0 according to the network clock's isTrusted flag.
        paramMap.put(StringDecryptor.decryptToString(new byte[]{}, 44), NetworkTimeClock.getInstance().isTrusted ? 1 : 0);
        paramMap.put(StringDecoder.decode(new byte[]{}, 96), KvStore.getString(StringDecryptor.decryptToString(new byte[]{}, 40), ""));
        paramMap.put(StringDecoder.decode(new byte[]{}, 108), NetworkTimeClock.getInstance().getElapsedRealtime());

        HashMap localParams = AppConfigManager.getInstance().localParams;
        // Local params are added last, so any key they share with the common fields or the
        // caller's params is overwritten.
        if (localParams != null && localParams.size() > 0) {
            AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 174) + localParams);
            paramMap.putAll(localParams);
        }

    }

    public void updateLocalParams(Map<String, Object> paramMap) {
        AppConfigManager.getInstance().updateLocalParams(paramMap);
    }

    public void applyRemoteJson(String jsonStr) {
        AppConfigManager.getInstance().applyRemoteJson(jsonStr);
    }

}
