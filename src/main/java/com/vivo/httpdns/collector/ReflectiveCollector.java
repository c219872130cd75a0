/*
 * Forwards each event string to an outside reporting library that is reached only through
 * reflection, with every class name, method name and argument string produced at run time by
 * StringDecryptor or StringDecoder. init stores the Context, and nothing is sent until that has
 * happened. The first onEvent call after init runs a one-time setup (initSdk plus one more static
 * call) under a lock. Every call then wraps the event in a map, builds a client object around it
 * and passes that object to a static report method. The constructor and report method are looked
 * up once and cached in fields, and reflection failures are logged rather than thrown.
 */
package com.vivo.httpdns.collector;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通过反射调用暴露的方法
 */
public class ReflectiveCollector extends BaseCollector {
    private static final String unusedConstantA = null;
    private static final String unusedConstantB = null;
    private static final String unusedConstantC = null;
    private static final String unusedConstantD = null;
    private static final String unusedConstantE = null;
    private static final String unusedConstantF = null;
    private static final String unusedConstantG = null;
    private static final int unusedIntConstant = 0;
    /**
     * Set only by init. onEvent drops events while it is null, and initSdk passes it to the last
     * utility call.
     */
    private Context context;
    /**
     * Serves both as the done-once flag and as the lock object. It is set to true even when setup
     * failed, so setup is never retried.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Both stay null until a lookup succeeds, so a failed lookup is simply tried again on the next
     * event.
     */
    private Constructor<?> clientConstructor = null;
    private Method reportMethod = null;

    /**
     * Creates an object with its no-arg constructor and calls six setters, four taking fixed
     * strings and two taking 0. An optional boolean setter follows, then a no-arg getter whose
     * result is registered under a fixed key. A failure in any required step skips every later
     * step.
     */
    private void initSdk() {
        try {
            Class<?> cls = Class.forName(StringDecryptor.decrypt(new byte[]{}, 255));
            Object obj = cls.newInstance();

            Method method = cls.getMethod(StringDecryptor.decrypt(new byte[]{}, 102), String.class);
            method.setAccessible(true);
            method.invoke(obj, StringDecryptor.decrypt(new byte[]{}, 74));

            method = cls.getMethod(StringDecoder.decode(new byte[]{}, 131), String.class);
            method.setAccessible(true);
            method.invoke(obj, StringDecoder.decode(new byte[]{}, 117));

            method = cls.getMethod(StringDecryptor.decrypt(new byte[]{}, 85), String.class);
            method.setAccessible(true);
            method.invoke(obj, StringDecryptor.decrypt(new byte[]{}, 208));

            method = cls.getMethod(StringDecoder.decode(new byte[]{}, 126), String.class);
            method.setAccessible(true);
            method.invoke(obj, StringDecryptor.decrypt(new byte[]{}, 27));

            method = cls.getMethod(StringDecryptor.decrypt(new byte[]{}, 46), int.class);
            method.setAccessible(true);
            method.invoke(obj, 0);

            method = cls.getMethod(StringDecryptor.decrypt(new byte[]{}, 36), int.class);
            method.setAccessible(true);
            method.invoke(obj, 0);

            // a missing method here is only logged; initialization goes on
            try {
                method = cls.getMethod(StringDecoder.decode(new byte[]{}, 65), boolean.class);
                method.setAccessible(true);
                method.invoke(obj, Boolean.FALSE);
                if (Logger.INTERNAL_LOG) {
                    Logger.info(StringDecryptor.decrypt(new byte[]{}, 114), StringDecryptor.decrypt(new byte[]{}, 250));
                }
            } catch (NoSuchMethodException ex) {
                Logger.error(StringDecoder.decode(new byte[]{}, 28), StringDecryptor.decrypt(new byte[]{}, 124) + ex.getMessage());
            }

            // This call runs after all the setters, so its result reflects the values they set.
            // That result is what gets registered below.
            method = cls.getMethod(StringDecryptor.decrypt(new byte[]{}, 90));
            method.setAccessible(true);
            Object result = method.invoke(obj);

            Class<?> utilClazz = Class.forName(StringDecoder.decode(new byte[]{}, 48));
            Class<?> paramClazz = Class.forName(StringDecoder.decode(new byte[]{}, 152));
            // The receiver is null because the method is static. The lookup needs the exact
            // parameter types, which is why the second class is loaded first.
            utilClazz.getMethod(StringDecryptor.decrypt(new byte[]{}, 194), String.class, paramClazz)
                    .invoke(null, StringDecoder.decode(new byte[]{}, 199), result);

            method = utilClazz.getMethod(StringDecoder.decode(new byte[]{}, 223), Context.class, String.class, String.class);
            method.invoke(null, context, StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 154));
            if (Logger.INTERNAL_LOG) {
                Logger.info(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 25));
            }
        } catch (ClassNotFoundException ex) {
            Logger.error(StringDecoder.decode(new byte[]{}, 171), StringDecryptor.decrypt(new byte[]{}, 167) + ex.getMessage());
        } catch (NoSuchMethodException ex) {
            Logger.error(StringDecryptor.decrypt(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 246) + ex.getMessage());
        } catch (InvocationTargetException ex) {
            Logger.error(StringDecryptor.decrypt(new byte[]{}, 70), StringDecryptor.decrypt(new byte[]{}, 181) + ex.getMessage());
        } catch (IllegalAccessException ex) {
            Logger.error(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 150) + ex.getMessage());
        } catch (InstantiationException ex) {
            Logger.error(StringDecryptor.decrypt(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 205) + ex.getMessage());
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String eventData) {
        // An event that arrives before init is logged and lost.
        if (context == null) {
            Log.i(StringDecryptor.decrypt(new byte[]{}, 41), StringDecryptor.decrypt(new byte[]{}, 189));
            return;
        }

        // The check outside the lock skips locking once setup is done. The check inside stops two
        // threads that both saw false from running setup twice.
        if (!initialized.get()) {
            synchronized (initialized) {
                if (!initialized.get()) {
                    initSdk();
                    // This has its own try, so a failure here does not keep initialized from being
                    // set.
                    try {
                        Class<?> msgHelper = Class.forName(StringDecoder.decode(new byte[]{}, 161));
                        Method init = msgHelper.getMethod(StringDecoder.decode(new byte[]{}, 108), String.class);
                        init.invoke(null, StringDecryptor.decrypt(new byte[]{}, 164));
                    } catch (Throwable e) {
                        if (Logger.INTERNAL_LOG) {
                            Logger.error(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 33) + e);
                        }
                    }
                    initialized.set(true);
                }
            }
        }
        // A new single-entry map is made for each event, and the client constructor receives it as
        // its Map argument.
        Map<String, Object> extras = new HashMap<>();
        extras.put(StringDecryptor.decrypt(new byte[]{}, 242), eventData);
        try {
            if (clientConstructor == null) {
                Class<?> clientClazz = Class.forName(StringDecoder.decode(new byte[]{}, 192));
                clientConstructor = clientClazz.getConstructor(String.class, String.class, String.class, Map.class);
            }
            // The second and third String arguments are always empty.
            Object obj = clientConstructor.newInstance(StringDecryptor.decrypt(new byte[]{}, 77), "", "", extras);

            if (reportMethod == null) {
                Class<?> desClazz = Class.forName(StringDecryptor.decrypt(new byte[]{}, 122));
                // This class names the report method's second parameter type, which getMethod
                // needs for an exact match.
                Class<?> clientClazz = Class.forName(StringDecoder.decode(new byte[]{}, 133));
                reportMethod = desClazz.getMethod(StringDecryptor.decrypt(new byte[]{}, 94), String.class, clientClazz);
            }
            reportMethod.invoke(null, StringDecoder.decode(new byte[]{}, 247), obj);
            if (Logger.INTERNAL_LOG) {
                Logger.info(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 159) + eventData);
            }
        } catch (Exception e) {
            if (Logger.INTERNAL_LOG) {
                Logger.error(StringDecryptor.decrypt(new byte[]{}, 0), StringDecryptor.decrypt(new byte[]{}, 145) + e);
            }
        }
    }
}
