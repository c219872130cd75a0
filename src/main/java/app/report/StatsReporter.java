package app.report;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * The stats reporter (HttpResult) under the names the analytics providers call it by; each name
 * goes to the HttpResult member that does that work, and both share the one instance.
 */
public class StatsReporter extends HttpResult {

    /**
     * instance is a field kept by HttpResult; the cast holds only if the shared instance was
     * created here as a StatsReporter.
     */
    public static StatsReporter getInstance() {
        if (instance == null) {
            instance = new StatsReporter();
        }
        return (StatsReporter) instance;
    }

    // An event with its parameters, through the filters and the common parameters into the queue.
    public void reportEvent(String eventName, Map<String, Object> params) {
        trackEvent(eventName, params);
    }

    public void reportSimple(String eventName, HashMap<String, String> params) {
        reportStringEvent(eventName, params);
    }

    public void reportJson(String eventName, HashMap<String, Object> params) {
        insertAndUpload(eventName, params);
    }

    public void recordEvent(String eventName, HashMap<String, Object> params) {
        // super keeps this on HttpResult's reportEvent rather than this class's Map overload,
        // which goes through trackEvent instead.
        super.reportEvent(eventName, params);
    }

    public void reportResult(int result, String level, String detail) {
        reportRecord(result, level, detail);
    }

    public void onApplicationCreate(Application application) {
        preInit(application);
    }

    public void onActivityResume(Activity activity) {
        onActivityStart(activity);
    }

    public void onUserActive() {
        markActive();
    }

    public void flushStore() {
        flushPending();
    }

    public void setUserId(String payload) {
        applyRemoteJson(payload);
    }

    public void saveToken(String accountId) {
        savePreference(accountId);
    }

    public void setExtraParams(Map<String, Object> params) {
        updateLocalParams(params);
    }
}
