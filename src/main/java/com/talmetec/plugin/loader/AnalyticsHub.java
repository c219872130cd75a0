/*
 * Process-wide fan-out point that forwards app lifecycle, level, purchase and custom analytics
 * calls to every loaded AnalyticsProvider. Providers are found only in
 * applicationAttachBaseContext, which reads XML strings from assets, takes a class name from each
 * and instantiates the matching classes. So any forwarding call made before that runs reaches no
 * provider. Event, level and player-level calls are also passed to HookEventMethodBridge through
 * recordEvent. Whether that bridge is reachable is probed once and cached in analyticsState.
 */
package com.talmetec.plugin.loader;

import analytics.bridge.AnalyticsProvider;
import app.core.hook.HookEventMethodBridge;
import app.core.singleton.SingletonHolder;
import app.sdk.util.AssetCache;
import app.sdk.util.KvStore;
import app.sdk.util.LaunchTimer;
import app.settings.SettingsManager;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.info.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Hub for {@link AnalyticsProvider}s
 */
public class AnalyticsHub extends SingletonHolder {

    /**
     * Filled only by loadPlugin, in the order class names first appear across the asset XMLs;
     * every forwarding method iterates it in that order.
     */
    private final List<AnalyticsProvider> listeners = new ArrayList<>();
    /**
     * Tri-state cache for recordEvent: -1 means not yet probed, 0 means the bridge failed to load,
     * 1 means it is usable.
     */
    private int analyticsState = -1;
    /**
     * Makes init a one-shot: later calls do nothing, so provider init and the startup events are
     * not repeated.
     */
    private boolean initialized = false;

    /**
     * Collects unique provider class names from the asset XMLs and then instantiates them. A parse
     * or IO failure stops reading further documents, but names collected before the failure are
     * still loaded by the loop after the try.
     */
    private void loadPlugins(Context whichContext) {
        List<String> list = new ArrayList<>();

        try {

            List<String> xmls = AssetCache.loadStrings(whichContext,
                    SettingsManager.getInstance()
                            .getRaw(StringDecryptor.decryptToString(new byte[]{}, 186)));
            // With no asset strings, no provider is ever registered, and every forwarding method
            // becomes a no-op.
            if (xmls == null || xmls.size() == 0) {
                return;
            }

            for (String xml : xmls) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                InputStream xmlStream = new ByteArrayInputStream(xml.getBytes());

                Document doc = builder.parse(xmlStream);

                Element ele = doc.getDocumentElement();
                if (ele != null) {
                    // Only the first element with the decoded tag name is used; further matches in
                    // the same document are ignored.
                    NodeList clsNameNodeList = ele.getElementsByTagName(StringDecoder.decode(new byte[]{}, 37));
                    Element clsNameElement = (Element) clsNameNodeList.item(0);
                    if (clsNameElement != null) {
                        // Deduplicates names so the same XML content appearing twice yields one
                        // provider instance, not two.
                        if (!list.contains(clsNameElement.getTextContent())) {
                            list.add(clsNameElement.getTextContent());
                        }
                    }
                }
            }

        } catch (IOException ignore) {
            ignore.printStackTrace();
        } catch (ParserConfigurationException ignore) {
            ignore.printStackTrace();
        } catch (SAXException ignore) {
            ignore.printStackTrace();
        }

        for (String clsName : list) {
            loadPlugin(clsName, whichContext);
        }
    }

    /**
     * Any failure, such as an unknown class or no usable no-arg constructor, is swallowed, so one
     * bad name only skips that provider.
     */
    private void loadPlugin(String clsName, Context whichContext) {
        if (clsName == null) return;

        try {
            ClassLoader clsLoader = getClass().getClassLoader();
            Class<?> clsAnalyticsProvider = AnalyticsProvider.class;
            Class cls = clsLoader.loadClass(clsName);
            // Classes that do not implement AnalyticsProvider are loaded but never instantiated.
            if (clsAnalyticsProvider.isAssignableFrom(cls)) {
                AnalyticsProvider f = (AnalyticsProvider) cls.newInstance();
                listeners.add(f);
            }
        } catch (Exception ignore) {
        }
    }

    public static AnalyticsHub getInstance() {
        return (AnalyticsHub) SingletonHolder.getInstance(AnalyticsHub.class);
    }

    /**
     * Forwards to the hook bridge only after a one-time probe succeeds; label may be null. If the
     * first probe throws, the state stays 0 and the bridge is never tried again.
     */
    public void recordEvent(String event, HashMap<String, String> label) {
        // Probe once whether the hook bridge is available
        if (analyticsState == -1) {
            analyticsState = 0;
            try {
                HookEventMethodBridge.getInstance();
                analyticsState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (analyticsState == 1) {
            HookEventMethodBridge.getInstance().keyBehaviorEvent(event, label);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsProvider f : listeners) {
            f.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsProvider f : listeners) {
            f.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsProvider f : listeners) {
            f.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsProvider f : listeners) {
            f.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsProvider f : listeners) {
            f.onResume(activity);
        }
    }

    /**
     * Must run before other calls, since it populates listeners; providers are then told about the
     * application, and the base context argument is not used.
     */
    public void applicationAttachBaseContext(Application application, @SuppressWarnings("unused") Context base) {
        loadPlugins(application);

        for (AnalyticsProvider f : listeners) {
            f.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsProvider f : listeners) {
            f.applicationOnCreate(application);
        }
    }

    public void bonus(double some, int cash) {
        for (AnalyticsProvider f : listeners) {
            f.bonus(some, cash);
        }
    }

    public void bonus(String someone, int someother, double yetsomeotherother, int finallyanotherother) {
        for (AnalyticsProvider f : listeners) {
            f.bonus(someone, someother, yetsomeotherother, finallyanotherother);
        }
    }

    public void buy(String someName, int someNumber, double theNumber) {
        for (AnalyticsProvider f : listeners) {
            f.buy(someName, someNumber, theNumber);
        }
    }

    /**
     * One throwing provider stops delivery to the providers after it, and the error is only
     * printed.
     */
    public void crashUpload(String type, HashMap<String, Object> metaData) {
        try {
            for (AnalyticsProvider f : listeners) {
                f.crashUpload(type, metaData);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Events with the decoded prefix are enriched with session timing and re-sent through the map
     * overload, so they reach providers only with properties. All other events, including null or
     * empty ones, go to providers as plain names and to the hook with no properties.
     */
    public void event(Context context, String event) {
        if (!TextUtils.isEmpty(event) && event.startsWith(StringDecoder.decode(new byte[]{}, 195))) {

            HashMap<String, String> props = new HashMap<>();
            int seconds = LaunchTimer.getInstance2().getSecondsSinceSessionStart();
            // Caps the reported time at 40 and adds a marker entry. For example, 55 seconds stores
            // "40" under one key plus the marker, while 12 seconds stores "12" under a different
            // key.
            if (seconds > 40) {
                props.put(StringDecryptor.decryptToString(new byte[]{}, 9), 40 + "");
                props.put(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 88));
            } else {
                props.put(StringDecryptor.decryptToString(new byte[]{}, 45), seconds + "");
            }
            // The raw, uncapped seconds are always added, so at 55 seconds both "40" and "55" are
            // present.
            props.put(StringDecoder.decode(new byte[]{}, 220), seconds + "");
            event(context, event, props);
        } else {
            for (AnalyticsProvider f : listeners) {
                f.event(context, event);
            }
            recordEvent(event, null);
        }
    }

    /**
     * A null label falls back to the name-only path, including its prefix handling.
     */
    public void event(Context context, String eventId, String label) {
        if (label == null) {
            event(context, eventId);
            return;
        }

        for (AnalyticsProvider f : listeners) {
            f.event(context, eventId, label);
        }
        // The hook receives the label as a one-entry map keyed by the event id itself.
        HashMap<String, String> props = new HashMap<>(1);
        props.put(eventId, label);
        recordEvent(eventId, props);
    }

    /**
     * A null props map makes the HashMap copy throw, which is caught, so nothing is sent. A
     * provider that throws stops later providers and the hook call.
     */
    public void event(Context context, String eventId, HashMap<String, String> props) {
        try {
            HashMap<String, String> shadow = new HashMap<>(props);
            for (AnalyticsProvider f : listeners) {
                // Each provider and the hook get their own copy, so changes made by one receiver
                // are not seen by the others.
                f.event(context, eventId, new HashMap<String, String>(shadow));
            }
            recordEvent(eventId, new HashMap<String, String>(shadow));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the caller's map as is to every provider and does not notify the hook.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> object, int val) {
        for (AnalyticsProvider f : listeners) {
            f.eventValue(context, eventId, object, val);
        }
    }

    public void failLevel(String levelName, String message) {
        for (AnalyticsProvider f : listeners) {
            f.failLevel(levelName, message);
        }

        // The hook event name is a decoded prefix joined with the level name; the level-start,
        // level-finish and player-level methods below follow the same pattern.
        String levelId = StringDecoder.decode(new byte[]{}, 127) + levelName;
        recordEvent(levelId, null);
    }

    public void finishLevel(String levelName, String placement) {
        for (AnalyticsProvider f : listeners) {
            f.finishLevel(levelName, placement);
        }

        String title = StringDecryptor.decryptToString(new byte[]{}, 22) + levelName;
        recordEvent(title, null);
    }

    /**
     * Providers are initialised before the startup events, so they receive those events.
     */
    public void init(Context context) {
        if (!initialized) {
            initialized = true;

            for (AnalyticsProvider f : listeners) {
                f.init(context);
            }

            // When the stored int is 0, sets a stored flag to 1 and sends a one-off event before
            // the event sent on every first init.
            if (KvStore.getInt(StringDecoder.decode(new byte[]{}, 36), 0) == 0) {
                KvStore.putInt(StringDecoder.decode(new byte[]{}, 85), 1);
                event(context, StringDecryptor.decryptToString(new byte[]{}, 201));
            }

            event(context, StringDecryptor.decryptToString(new byte[]{}, 28));
        }
    }

    /**
     * Unlike the other event paths, this one skips the hook and sends the same map instance to all
     * providers.
     */
    public void limitedEvent(Context context, String eventId, HashMap<String, String> props) {
        // A null map is replaced; a non-null map from the caller is modified in place with the
        // four device entries below.
        if (props == null) {
            props = new HashMap<>();
        }

        final String wifiSSID = DeviceInfo.getWifiSsid();
        props.put(StringDecryptor.decryptToString(new byte[]{}, 243), wifiSSID);

        final String musicVolume = DeviceInfo.getMusicVolume() + "";
        props.put(StringDecoder.decode(new byte[]{}, 13), musicVolume);

        final String battery = DeviceInfo.getBatteryLevel() + "";
        props.put(StringDecryptor.decryptToString(new byte[]{}, 189), battery);

        final String batteryStatus = DeviceInfo.getBatteryStatus() + "";
        props.put(StringDecryptor.decryptToString(new byte[]{}, 111), batteryStatus);

        for (AnalyticsProvider f : listeners) {
            f.event(context, eventId, props);
        }
    }

    public void onPageEnd(String pageName) {
        for (AnalyticsProvider f : listeners) {
            f.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (AnalyticsProvider f : listeners) {
            f.onPageStart(pageName);
        }
    }

    public void pay(double cash, double coins, int source) {
        for (AnalyticsProvider f : listeners) {
            f.pay(cash, coins, source);
        }
    }

    public void pay(double cash, String item, int amount, double price, int source) {
        for (AnalyticsProvider f : listeners) {
            f.pay(cash, item, amount, price, source);
        }
    }

    public void profileSignIn(String uid) {
        for (AnalyticsProvider f : listeners) {
            f.profileSignIn(uid);
        }
    }

    public void profileSignIn(String provider, String uid) {
        for (AnalyticsProvider f : listeners) {
            f.profileSignIn(provider, uid);
        }
    }

    public void profileSignOff() {
        for (AnalyticsProvider f : listeners) {
            f.profileSignOff();
        }
    }

    /**
     * Same error handling as crashUpload: the first provider that throws ends delivery for the
     * rest.
     */
    public void realTimeUpload(String type, HashMap<String, Object> metaData) {
        try {
            for (AnalyticsProvider f : listeners) {
                f.realTimeUpload(type, metaData);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setAccountId(@SuppressWarnings("unused") String str) {
        for (AnalyticsProvider f : listeners) {
            f.setAccountId(str);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> whiteList) {
        for (AnalyticsProvider f : listeners) {
            f.setFirstLaunchEvent(context, whiteList);
        }
    }

    public void setOpenGLContext(@SuppressWarnings("unused") GL10 gl) {
        for (AnalyticsProvider f : listeners) {
            f.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsProvider f : listeners) {
            f.setPlayerLevel(level);
        }

        // The numeric level is appended as decimal text, so level 3 becomes the decoded prefix
        // followed by "3".
        String title = StringDecryptor.decryptToString(new byte[]{}, 96) + level;
        recordEvent(title, null);
    }

    public void startLevel(String levelName) {
        for (AnalyticsProvider f : listeners) {
            f.startLevel(levelName);
        }

        String title = StringDecoder.decode(new byte[]{}, 168) + levelName;
        recordEvent(title, null);
    }

    public void trackCommonParameter(Map<String, Object> metaData) {
        for (AnalyticsProvider f : listeners) {
            f.trackCommonParameter(metaData);
        }
    }

    public void trackCustomParameter(String payload) {
        for (AnalyticsProvider f : listeners) {
            f.trackCustomParameter(payload);
        }
    }

    public void use(String item, int amount, double price) {
        for (AnalyticsProvider f : listeners) {
            f.use(item, amount, price);
        }
    }
}
