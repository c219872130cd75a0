/*
 * Obtains a device identifier string through classes that are found only by reflection, and
 * reports it to a caller-supplied listener. init stores the listener and runs a static initializer
 * if a static field is still null. It then picks the first loadable of three candidate callback
 * interfaces and passes the text of a package-named asset to an SDK initializer. Last, it
 * registers a dynamic proxy of that interface. When the proxy is called, ProxyHandler pulls the
 * identifier from the callback argument, and deliverResult forwards it, or an empty string on
 * mismatch or failure.
 */
package app.deviceid;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.util.AppLog2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 从 Asset 读取配置，通过反射加载并调用相关类；
 * 通过 init(context, listener) 回调结果。类名、方法名等字符串均经编码保存。
 */
public class ModuleLoader {

    /**
     * Receives the identifier, or an empty string when the callback could not be handled.
     */
    public interface ResultListener {
        void onResult(String oaid);
    }

    /**
     * Null until init runs; deliverResult drops any result while it is null.
     */
    public ResultListener listener = null;

    /**
     * Any failure, including a missing library, is swallowed, so callers cannot tell whether
     * loading succeeded.
     */
    public static void loadNativeLibrary() {
        try {
            System.loadLibrary(StringDecryptor.decryptToString(new byte[]{}, 237));
        } catch (Throwable ignored) {
            ;
        }
    }

    /**
     * Reads the whole text of the named asset; returns an empty string if it cannot be read.
     */
    public String readAsset(Context context, String assetName) {
        try {
            InputStream inputStream = context.getAssets().open(assetName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            // Each line gets a trailing newline, so a one-line asset "abc" comes back as "abc\n"
            // even without a final newline in the file.
            while((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append('\n');
            }

            return stringBuilder.toString();
        } catch (IOException e) {
            AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 203), StringDecryptor.decryptToString(new byte[]{}, 70));
            return "";
        }
    }

    /**
     * 初始化：反射调用相关类的初始化方法，读取配置并注册代理回调；结果通过 listener 返回。
     */
    public void init(Context context, ResultListener listener) {
        // Stored before any reflection, so a callback fired during registration can already reach
        // the listener.
        this.listener = listener;
        try {
            // 静态实例尚未创建时，先调用其初始化方法
            Class<?> cl = Class.forName(StringDecoder.decode(new byte[]{}, 53));
            Field field = cl.getField(StringDecoder.decode(new byte[]{}, 188));
            // The field is static, so the receiver passed to get is ignored.
            Object instance = field.get(cl);
            if (instance == null) {
                Method method = cl.getMethod(StringDecoder.decode(new byte[]{}, 151), Context.class);
                method.invoke(cl, context);
            }
        } catch (Throwable ignored) {
            ;
        }

        // Stays null if all three lookups fail; proxy creation below then throws and is caught,
        // and the listener is never called.
        Class mIDDirClass = null;

        // 依次尝试三个候选的回调接口类
        try {
            // The nested catches set the order: the second name is tried only if the first fails,
            // and the third only if both fail; only the last failure is printed.
            mIDDirClass = Class.forName(StringDecoder.decode(new byte[]{}, 183));
        } catch (Throwable e) {
            try {
                mIDDirClass = Class.forName(StringDecoder.decode(new byte[]{}, 91));
            } catch (Throwable e1) {
                try {
                    mIDDirClass = Class.forName(StringDecoder.decode(new byte[]{}, 27));
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        }

        try {
            // An unreadable asset yields "", which is still passed to the initializer.
            String appIdObj = this.readAsset(context, context.getPackageName() + StringDecryptor.decryptToString(new byte[]{}, 161));

            AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 151), StringDecryptor.decryptToString(new byte[]{}, 174) + appIdObj);
            Class SdkHelperClass = Class.forName(StringDecoder.decode(new byte[]{}, 171));
            Method InitSdkMethod = SdkHelperClass.getDeclaredMethod(StringDecryptor.decryptToString(new byte[]{}, 207), Context.class, String.class);
            // The result is only logged; a failure here is swallowed, so registration below still
            // runs.
            boolean isSupport = (Boolean) InitSdkMethod.invoke(null, context, appIdObj);
            AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 125), StringDecryptor.decryptToString(new byte[]{}, 30) + isSupport);
        } catch (Throwable ignored) {
            ;
        }

        Object proxy;
        Class REFYZClass;
        try {
            ModuleLoader.ProxyHandler handler = new ModuleLoader.ProxyHandler();
            proxy = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{mIDDirClass}, handler);
            REFYZClass = Class.forName(StringDecoder.decode(new byte[]{}, 136));
            Method method = REFYZClass.getDeclaredMethod(StringDecryptor.decryptToString(new byte[]{}, 23), Context.class, Boolean.TYPE, mIDDirClass);
            // Code 0 means the result will arrive later through the proxy; any other code is only
            // logged, two of them with their own messages, and the listener is not called.
            int errCode = (Integer) method.invoke(null, context, true, proxy);
            if (errCode == 0) {
                return;
            }

            if (errCode == 1008610) {
                AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 181), StringDecryptor.decryptToString(new byte[]{}, 119) + errCode);
            } else if (errCode == 1008614) {
                AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 161), StringDecryptor.decryptToString(new byte[]{}, 64) + errCode);
            } else {
                AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 90), StringDecryptor.decryptToString(new byte[]{}, 165) + errCode);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public class ProxyHandler implements InvocationHandler {
        @Override
        public Object invoke(Object o, Method method, Object[] objects) {
            try {
                // Calls to Object methods on the proxy also arrive here; any method name other
                // than the decoded one, compared case-insensitively, delivers "".
                AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 154) + method.getName());
                if (!StringDecryptor.decryptToString(new byte[]{}, 116).equalsIgnoreCase(method.getName())) {
                    deliverResult("");
                    return null;
                } else {
                    Class helperClass = null;

                    try {
                        // Same three-step fallback as in init, but the last lookup is not caught
                        // here; its exception reaches the outer catch and delivers "".
                        helperClass = Class.forName(StringDecoder.decode(new byte[]{}, 7));
                    } catch (ClassNotFoundException e) {
                        try {
                            helperClass = Class.forName(StringDecoder.decode(new byte[]{}, 199));
                        } catch (ClassNotFoundException e1) {
                            helperClass = Class.forName(StringDecoder.decode(new byte[]{}, 104));
                        }
                    }

                    AppLog2.logDebugTagged(StringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 107) + helperClass);
                    // 首个参数为 Boolean 时，实际对象在第二个参数
                    Object entity = objects[0];
                    if (entity instanceof Boolean && objects.length > 1) {
                        entity = objects[1];
                    }

                    AppLog2.logDebugTagged(StringDecryptor.decryptToString(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 58) + entity);
                    // A no-argument method is looked up on the helper class and invoked on entity;
                    // a non-String result fails the cast and delivers "".
                    Method getID = helperClass.getDeclaredMethod(StringDecryptor.decryptToString(new byte[]{}, 112));
                    String id = (String) getID.invoke(entity);
                    deliverResult(id);
                }
            } catch (Exception e) {
                deliverResult("");
            }

            // Null is returned for every call, handled or not.
            return null;
        }
    }

    /**
     * Success and failure paths both end here, so the listener gets exactly one call per proxy
     * invocation.
     */
    public void deliverResult(String oaid) {
        if (listener != null) {
            listener.onResult(oaid);
        }
    }
}
