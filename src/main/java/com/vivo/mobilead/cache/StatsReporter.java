/*
 * Fetches several identifier strings from a ProviderClient on a dedicated worker thread, caches
 * them in static fields and counts how often each lookup found a value. A caller posts a message
 * and blocks on a shared lock for up to two seconds while the worker queries the provider, stores
 * the result and notifies the lock. Content observers, registered after the first uncached lookup,
 * trigger re-queries when the backing data changes. A scheduled task writes hit and miss summaries
 * through the provider every ten minutes and then zeroes the counters. The instance is a lazily
 * built singleton, and isEnabled checks a switch read by reflection.
 */
package com.vivo.mobilead.cache;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class StatsReporter {
    private static volatile StatsReporter instance;
    private static Context appContext;
    /**
     * Hit and miss counters per event type: a hit is a lookup that produced a non-null id and a
     * miss one that produced null. countEvent increments them and the periodic flush reads and
     * resets them.
     */
    private static int type0Hits = 0;
    private static int type0Misses = 0;
    private static int type1Hits = 0;
    private static int type1Misses = 0;
    private static int type2Hits = 0;
    private static int type2Misses = 0;
    private static int type8Hits = 0;
    private static int type8Misses = 0;
    private static int type9Hits = 0;
    private static int type9Misses = 0;
    private static int type10Hits = 0;
    private static int type10Misses = 0;
    /**
     * One observer per lookup type, each created and registered at most once by registerObserver.
     */
    private static SettingObserver primaryObserver;
    private static SettingObserver secondaryObserver;
    private static SettingObserver tertiaryObserver;
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    /**
     * Cached identifier values written by the worker thread; null means not fetched yet or the
     * provider gave nothing.
     */
    private static String firstId;
    private static String secondId;
    private static String thirdId;
    private static String fourthId;
    /**
     * Created in the constructor; the worker handler and the flush task both reach it through
     * getDataProvider.
     */
    private static volatile ProviderClient dataProvider;
    /**
     * Monitor shared by sendAndWait, which waits on it, and the worker handler, which notifies it
     * after each query.
     */
    private static Object lock = new Object();
    /**
     * Latched: once checkEnabled sets it true it stays true, while false makes every isEnabled
     * call check again.
     */
    private static boolean enabled;

    /**
     * Runs once inside getInstance after appContext is set, since ProviderClient and the version
     * lookup both receive that context.
     */
    private StatsReporter() {
        initHandler();
        dataProvider = new ProviderClient(appContext);
        getAppVersionCode(appContext);
    }

    /**
     * Stores a context on the first call that supplies one, so later calls may pass null and still
     * get the singleton. It returns null only while no context has ever been given. The
     * double-checked lock builds the instance once.
     */
    public static StatsReporter getInstance(Context context) {
        if (appContext == null) {
            if (context == null) {
                return null;
            }
            // If getApplicationContext returns null, the given context is kept instead.
            Context ctx = context.getApplicationContext();
            appContext = ctx != null ? ctx : context;
        }

        if (instance == null) {
            synchronized (StatsReporter.class) {
                if (instance == null) {
                    instance = new StatsReporter();
                    // Only the thread that built the instance schedules the flush, so the task is
                    // started once.
                    instance.schedulePeriodicFlush();
                }
            }
        }
        return instance;
    }

    public static int getType0Hits() {
        return type0Hits;
    }

    public static int getType0Misses() {
        return type0Misses;
    }

    public static int getType10Misses() {
        return type10Misses;
    }

    public static int getType8Misses() {
        return type8Misses;
    }

    public static ProviderClient getDataProvider() {
        return dataProvider;
    }

    public static String getFirstId() {
        return firstId;
    }

    public static String getSecondId() {
        return secondId;
    }

    public static String getThirdId() {
        return thirdId;
    }

    public static int getType8Hits() {
        return type8Hits;
    }

    public static Object getLock() {
        return lock;
    }

    public static int getType9Misses() {
        return type9Misses;
    }

    public static int getType1Hits() {
        return type1Hits;
    }

    public static int getType1Misses() {
        return type1Misses;
    }

    public static int getType9Hits() {
        return type9Hits;
    }

    public static int getType2Hits() {
        return type2Hits;
    }

    public static int getType2Misses() {
        return type2Misses;
    }

    public static int getType10Hits() {
        return type10Hits;
    }

    /**
     * Each setter returns the value it stored, which lets the flush chain several resets in one
     * expression.
     */
    public static int setType8Hits(int hits) {
        type8Hits = hits;
        return hits;
    }

    public static int setType0Hits(int hits) {
        type0Hits = hits;
        return hits;
    }

    public static String setSecondId(String id) {
        secondId = id;
        return id;
    }

    public static String setThirdId(String id) {
        thirdId = id;
        return id;
    }

    public static String setFirstId(String id) {
        firstId = id;
        return id;
    }

    public static int setType0Misses(int misses) {
        type0Misses = misses;
        return misses;
    }

    public static int setType1Hits(int hits) {
        type1Hits = hits;
        return hits;
    }

    public static String setFourthId(String id) {
        fourthId = id;
        return id;
    }

    public static int setType1Misses(int misses) {
        type1Misses = misses;
        return misses;
    }

    public static int setType2Misses(int misses) {
        type2Misses = misses;
        return misses;
    }

    public static int setType8Misses(int misses) {
        type8Misses = misses;
        return misses;
    }

    public static int setType10Hits(int hits) {
        type10Hits = hits;
        return hits;
    }

    public static int setType10Misses(int misses) {
        type10Misses = misses;
        return misses;
    }

    public static int setType2Hits(int hits) {
        type2Hits = hits;
        return hits;
    }

    public static int setType9Hits(int hits) {
        type9Hits = hits;
        return hits;
    }

    public static int setType9Misses(int misses) {
        type9Misses = misses;
        return misses;
    }

    /**
     * Identity helper; the worker passes non-null type 5 results here without storing them.
     */
    public static String keepString(String s) {
        return s;
    }

    /**
     * Re-runs checkEnabled on every call until it reports true, because only a positive result is
     * kept.
     */
    public static boolean isEnabled() {
        if (!enabled) {
            checkEnabled();
        }
        return enabled;
    }

    /**
     * Tries two key, default and expected-value triples in turn: the switch counts as on when
     * callRemoteStatic returns exactly the expected string. The second triple is tried only when
     * the first does not match. A failed lookup returns its default, and that default is then
     * compared like any other result.
     */
    private static void checkEnabled() {
        String propertyKey = StringDecoder.decode(new byte[]{}, 192);
        String register = StringDecryptor.decryptToString(new byte[]{}, 38);
        String magic = StringDecoder.decode(new byte[]{}, 161);
        boolean result = false;

        String r1 = callRemoteStatic(propertyKey, register);
        if (!magic.equals(r1)) {
            propertyKey = StringDecoder.decode(new byte[]{}, 132);
            register = StringDecryptor.decryptToString(new byte[]{}, 181);
            magic = StringDecoder.decode(new byte[]{}, 6);
            r1 = callRemoteStatic(propertyKey, register);
            result = magic.equals(r1);
        } else {
            result = true;
        }
        enabled = result;
    }

    /**
     * Gate for callers: no singleton is built, and no worker thread started, unless the switch is
     * on.
     */
    public static StatsReporter getIfEnabled(Context context) {
        if (!isEnabled()) {
            return null;
        }
        return getInstance(context);
    }

    /**
     * Identity helper; the worker passes non-null type 3 results here without storing them.
     */
    public static String keepValue(String was) {
        return was;
    }

    /**
     * Returns the versionCode of a fixed package, or 0 when that package is not found.
     */
    private static int getAppVersionCode(Context context) {
        String targetPkg = StringDecoder.decode(new byte[]{}, 223);
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(targetPkg, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Delegates to countEvent; the worker uses it for types 8, 9 and 10 after each query.
     */
    public static void recordEvent(int type, String value) {
        countEvent(type, value);
    }

    /**
     * Static bridge that the flush task calls with StatsReporter.this to build one summary string.
     */
    public static String summarize(StatsReporter reporter, int hits0, int misses0, int hits1, int misses1) {
        return reporter.formatSummary(hits0, misses0, hits1, misses1);
    }

    /**
     * Queues a lookup on the worker thread without waiting; sendAndWait adds the blocking. Code 11
     * is the only message code the handler acts on, and the lookup type travels in the bundle.
     */
    public void postMessage(int msgType, String value) {
        Message msg = workerHandler.obtainMessage();
        msg.what = 11;
        Bundle data = new Bundle();
        String typeKey = StringDecoder.decode(new byte[]{}, 101);
        data.putInt(typeKey, msgType);
        // Only types 1, 2 and 6 put the value string into the bundle; for every other type it is
        // left out.
        if (msgType == 1 || msgType == 2 || msgType == 6) {
            String valKey = StringDecryptor.decryptToString(new byte[]{}, 220);
            data.putString(valKey, value);
        }
        msg.setData(data);
        workerHandler.sendMessage(msg);
    }

    // Invokes a static two-string method looked up by reflection; any failure yields the fallback
    private static String callRemoteStatic(String key, String fallback) {
        // The method is invoked with the class object as receiver, which reflection ignores for a
        // static method, and with a separately decoded second argument rather than fallback. A
        // non-String result fails the cast and also ends in the catch.
        Class<?> cls = null;
        Method method = null;
        try {
            String className = StringDecryptor.decryptToString(new byte[]{}, 224);
            cls = Class.forName(className);
            String methodName = StringDecoder.decode(new byte[]{}, 39);
            String paramType = StringDecryptor.decryptToString(new byte[]{}, 217);
            method = cls.getMethod(methodName, String.class, String.class);
            Object r = method.invoke(cls, key, paramType);
            return (String) r;
        } catch (Exception e) {
            String tag = StringDecryptor.decryptToString(new byte[]{}, 248);
            try {
                String msg = StringDecoder.decode(new byte[]{}, 186) + e.getMessage();
                Logger.error(tag, msg);
            } catch (Throwable ignored) {
                // logging problems also end in the fallback
            }
        } catch (Throwable t) {
            // errors also end in the fallback
        }
        return fallback;
    }

    /**
     * Joins four counts with three decoded separators, so formatSummary(3, 1, 2, 0) gives 3,
     * separator, 1, separator, 2, separator, 0.
     */
    private String formatSummary(int hits0, int misses0, int hits1, int misses1) {
        StringBuffer sb = new StringBuffer();
        sb.append(hits0);
        sb.append(StringDecoder.decode(new byte[]{}, 45));
        sb.append(misses0);
        sb.append(StringDecoder.decode(new byte[]{}, 121));
        sb.append(hits1);
        sb.append(StringDecryptor.decryptToString(new byte[]{}, 199));
        sb.append(misses1);
        return sb.toString();
    }

    /**
     * Always queries the provider, even when a value is cached, and waits up to two seconds; after
     * a timeout it returns whatever fourthId held before. No hit or miss is counted for this type.
     */
    public String getFourthId() {
        sendAndWait(4, null);
        return fourthId;
    }

    /**
     * Returns the cached id at once and counts a type 0 hit. Otherwise it blocks for the worker's
     * query, registers the type 0 observer once so later changes refresh the cache, and counts a
     * hit or miss by whether the worker filled firstId in time. A lookup that times out counts as
     * a miss even if the value arrives later, and the worker also counts its own result as type 8.
     */
    public String loadFirstId() {
        if (firstId != null) {
            countEvent(0, firstId);
            return firstId;
        }
        sendAndWait(0, null);
        if (primaryObserver == null) {
            registerObserver(appContext, 0, null);
        }
        countEvent(0, firstId);
        return firstId;
    }

    /**
     * Same flow as loadFirstId for type 1, except that one decoded string is sent as the provider
     * key and another becomes the key of the observed URI. The worker keeps the previous secondId
     * when the provider returns null.
     */
    public String loadSecondId() {
        if (secondId != null) {
            countEvent(1, secondId);
            return secondId;
        }
        String rawUri = StringDecoder.decode(new byte[]{}, 197);
        sendAndWait(1, rawUri);
        String msgParam = StringDecoder.decode(new byte[]{}, 242);
        if (secondaryObserver == null) {
            registerObserver(appContext, 1, msgParam);
        }
        countEvent(1, secondId);
        return secondId;
    }

    /**
     * Starts the named worker thread and a handler on its looper, so every provider query runs one
     * after another on that single thread. postMessage needs this handler to exist, so the
     * constructor calls this first.
     */
    private static void initHandler() {
        workerThread = new HandlerThread(StringDecryptor.decryptToString(new byte[]{}, 89));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int code = msg.what;
                if (code == 11) {
                    String typeRaw = StringDecoder.decode(new byte[]{}, 38);
                    String valRaw = StringDecoder.decode(new byte[]{}, 87);
                    int typeVal = msg.getData().getInt(typeRaw);
                    String providerKey = msg.getData().getString(valRaw);
                    try {
                        // Any exception from the query or the switch is caught below, so the lock
                        // is still notified and a waiting caller returns early instead of timing
                        // out.
                        String value = getDataProvider().queryValue(typeVal, providerKey);
                        switch (typeVal) {
                            // Type 0 stores the result even when it is null, then counts it as
                            // type 8.
                            case 0:
                                setFirstId(value);
                                recordEvent(8, getFirstId());
                                break;
                            // Types 1 and 2 keep the previous cached value on a null result and
                            // log it. The type 9 or 10 count then uses the cached value, so a null
                            // result after an earlier success still counts as a hit.
                            case 1:
                                if (value != null) {
                                    setSecondId(value);
                                } else {
                                    String secretRaw = StringDecryptor.decryptToString(new byte[]{}, 102);
                                    String tempRaw = StringDecryptor.decryptToString(new byte[]{}, 38);
                                    Logger.error(secretRaw, tempRaw);
                                }
                                recordEvent(9, getSecondId());
                                break;
                            case 2:
                                if (value != null) {
                                    setThirdId(value);
                                } else {
                                    String errRaw = StringDecoder.decode(new byte[]{}, 225);
                                    String msgRaw = StringDecryptor.decryptToString(new byte[]{}, 68);
                                    Logger.error(errRaw, msgRaw);
                                }
                                recordEvent(10, getThirdId());
                                break;
                            // Types 3 and 5 only pass a non-null result through an identity helper
                            // and store nothing.
                            case 3:
                                if (value != null) {
                                    keepValue(value);
                                } else {
                                    String failRaw = StringDecoder.decode(new byte[]{}, 181);
                                    String noMsg = StringDecryptor.decryptToString(new byte[]{}, 19);
                                    Logger.error(failRaw, noMsg);
                                }
                                break;
                            // Type 4 stores the result as is, null included.
                            case 4:
                                setFourthId(value);
                                break;
                            case 5:
                                if (value != null) {
                                    keepString(value);
                                } else {
                                    String warnRaw = StringDecoder.decode(new byte[]{}, 150);
                                    String invalidRaw = StringDecryptor.decryptToString(new byte[]{}, 149);
                                    Logger.error(warnRaw, invalidRaw);
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        String eRaw = StringDecryptor.decryptToString(new byte[]{}, 113);
                        String combined = eRaw + e.toString();
                        String eKey = StringDecryptor.decryptToString(new byte[]{}, 106);
                        Logger.error(eKey, combined);
                    }
                    // Wake up the caller blocked in sendAndWait
                    synchronized (getLock()) {
                        // notify wakes a single waiter. The caller holds the lock from posting
                        // until wait releases it, so this notify cannot run before the caller is
                        // waiting.
                        getLock().notify();
                    }
                } else {
                    // Other message codes are only logged and never notify, so a caller waiting on
                    // one would time out after two seconds.
                    String unk = StringDecryptor.decryptToString(new byte[]{}, 198);
                    String unkMsg = StringDecryptor.decryptToString(new byte[]{}, 99);
                    Logger.error(unk, unkMsg);
                }
            }
        };
    }

    /**
     * Registers at most one observer per type, checked under the class lock so two first lookups
     * cannot register twice. Type 0 watches a fixed URI and its descendants. Type 1 watches a
     * decoded prefix plus the key argument, and type 2 a prefix plus this app's package name, both
     * without descendants. Each observer is bound to the current instance so changes return
     * through postMessage; other type values do nothing.
     */
    private static void registerObserver(Context context, int obsType, String key) {
        synchronized (StatsReporter.class) {
            if (obsType == 0) {
                if (primaryObserver == null) {
                    primaryObserver = new SettingObserver(instance, 0, null);
                    ContentResolver resolver = context.getContentResolver();
                    String uriStr = StringDecoder.decode(new byte[]{}, 11);
                    Uri primaryUri = Uri.parse(uriStr);
                    resolver.registerContentObserver(primaryUri, true, primaryObserver);
                }
            } else if (obsType == 1) {
                if (secondaryObserver == null) {
                    secondaryObserver = new SettingObserver(instance, 1, key);
                    ContentResolver resolver = context.getContentResolver();
                    String prefixStr = StringDecryptor.decryptToString(new byte[]{}, 83);
                    String fullStr = prefixStr + key;
                    Uri secondaryUri = Uri.parse(fullStr);
                    resolver.registerContentObserver(secondaryUri, false, secondaryObserver);
                }
            } else if (obsType == 2) {
                if (tertiaryObserver == null) {
                    tertiaryObserver = new SettingObserver(instance, 2, key);
                    ContentResolver resolver = context.getContentResolver();
                    String prefixStr = StringDecoder.decode(new byte[]{}, 230);
                    String fullStr = prefixStr + context.getPackageName();
                    Uri tertiaryUri = Uri.parse(fullStr);
                    resolver.registerContentObserver(tertiaryUri, false, tertiaryObserver);
                }
            }
        }
    }

    /**
     * Posts the lookup while holding lock, then waits at most 2000 ms for the worker's notify.
     * Because the worker cannot notify until wait releases the monitor, a fast reply is never
     * missed. The method returns alike on notify, timeout or interrupt, and only logs an interrupt
     * or a wait of 2000 ms or more.
     */
    private void sendAndWait(int type2, String extra) {
        synchronized (lock) {
            postMessage(type2, extra);
            long start = SystemClock.uptimeMillis();
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
                String wRaw = StringDecoder.decode(new byte[]{}, 146);
                String msgRaw = StringDecoder.decode(new byte[]{}, 71);
                Logger.error(wRaw, msgRaw);
            }
            long delta = SystemClock.uptimeMillis() - start;
            if (delta >= 2000) {
                String tRaw = StringDecoder.decode(new byte[]{}, 55);
                String exceedMsg = StringDecryptor.decryptToString(new byte[]{}, 114);
                Logger.info(tRaw, exceedMsg);
            }
        }
    }

    /**
     * Counts a null id as a miss and any other id as a hit for types 0, 1, 2, 8, 9 and 10; any
     * other type is ignored.
     */
    private static void countEvent(int type, String id) {
        switch (type) {
            case 0:
                if (id == null) {
                    type0Misses++;
                } else {
                    type0Hits++;
                }
                break;
            case 1:
                if (id == null) {
                    type1Misses++;
                } else {
                    type1Hits++;
                }
                break;
            case 2:
                if (id == null) {
                    type2Misses++;
                } else {
                    type2Hits++;
                }
                break;
            case 8:
                if (id == null) {
                    type8Misses++;
                } else {
                    type8Hits++;
                }
                break;
            case 9:
                if (id == null) {
                    type9Misses++;
                } else {
                    type9Hits++;
                }
                break;
            case 10:
                if (id == null) {
                    type10Misses++;
                } else {
                    type10Hits++;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates a single-thread scheduler whose task first runs 600 seconds after construction and
     * then 600 seconds after each run ends. When any counter is non-zero, it writes one row of
     * three summaries through insertValues with type 7, then zeroes all twelve counters.
     */
    private void schedulePeriodicFlush() {
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // The total only decides whether to write: with no lookups since the last flush,
                // nothing is sent and nothing is reset.
                int allUseful = getType0Hits() + getType0Misses();
                allUseful += getType8Hits() + getType8Misses();
                allUseful += getType1Hits() + getType1Misses();
                allUseful += getType9Hits() + getType9Misses();
                allUseful += getType2Hits() + getType2Misses();
                allUseful += getType10Hits() + getType10Misses();
                if (allUseful > 0) {
                    ContentValues values = new ContentValues();
                    String dataKey0 = StringDecoder.decode(new byte[]{}, 92);
                    String dataKey1 = StringDecryptor.decryptToString(new byte[]{}, 151);
                    String dataKey2 = StringDecryptor.decryptToString(new byte[]{}, 70);
                    // Each summary pairs a caller-side type with the worker-side type of the same
                    // lookup: 0 with 8, 1 with 9 and 2 with 10. For example, 5 type 0 hits, 1 type
                    // 0 miss, 4 type 8 hits and 2 type 8 misses give formatSummary(5, 1, 4, 2).
                    String summary0 = summarize(StatsReporter.this, getType0Hits(), getType0Misses(), getType8Hits(), getType8Misses());
                    values.put(dataKey0, summary0);
                    String summary1 = summarize(StatsReporter.this, getType1Hits(), getType1Misses(), getType9Hits(), getType9Misses());
                    values.put(dataKey1, summary1);
                    String summary2 = summarize(StatsReporter.this, getType2Hits(), getType2Misses(), getType10Hits(), getType10Misses());
                    values.put(dataKey2, summary2);
                    ContentValues[] values1 = new ContentValues[1];
                    values1[0] = values;
                    int saveType = 7;
                    String saveUri = StringDecoder.decode(new byte[]{}, 102);
                    getDataProvider().insertValues(saveType, saveUri, values1);
                    // Each setter returns the 0 it stored, so a chain like
                    // setType0Misses(setType0Hits(0)) clears both counters in one expression.
                    setType1Misses(setType1Hits(setType0Misses(setType0Hits(0))));
                    setType2Misses(setType2Hits(0));
                    setType10Misses(setType10Hits(setType8Misses(setType8Hits(0))));
                    setType9Misses(setType9Hits(0));
                }
            }
        }, 600, 600, TimeUnit.SECONDS);
    }

}
