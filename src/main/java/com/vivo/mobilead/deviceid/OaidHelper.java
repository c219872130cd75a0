/*
 * Lazily supplies device advertising identifiers (OAID and VAID) and a support status from one
 * process-wide instance. The getters return cached values. On a miss they read through DeviceUtils
 * when the manufacturer check passes, or else start init. init registers a listener with
 * MdidSdkHelper and an OaidCallback with OaidRegistry, and both write into the shared oaid and
 * vaid fields, so a getter can return null until a listener has run. setContext has to be called
 * before the getters, because the constructor leaves context null.
 */
package com.vivo.mobilead.deviceid;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.deviceid.oaid.OaidCallback;
import com.vivo.mobilead.deviceid.oaid.OaidRegistry;
import com.vivo.mobilead.cache.DeviceUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import subtitleView.logging.TaskScheduler;

public class OaidHelper {

    private static volatile OaidHelper sInstance;
    private Context context;
    /**
     * -1 means not yet queried; it is replaced only when the vendor check passes, otherwise -1 is
     * returned on every call.
     */
    private int supportStatus = -1;
    private boolean callbackSuccess;
    private String oaid;
    private String vaid;
    private volatile boolean initStarted = false;

    /**
     * onSuccess overwrites oaid even if the supplier already set it; onFailure leaves oaid
     * unchanged.
     */
    private OaidCallback callback = new OaidCallback() {
        @Override
        public void onSuccess(String oaid) {
            callbackSuccess = true;
            OaidHelper.this.oaid = oaid;
        }

        @Override
        public void onFailure(Exception e) {
            callbackSuccess = false;
        }
    };

    /**
     * Lowercases the manufacturer and accepts it if it contains one decoded string or starts with
     * another; a null or empty manufacturer gives false.
     */
    private static boolean isSupportedVendor() {
        String mf = Build.MANUFACTURER;
        if (TextUtils.isEmpty(mf)) {
            return false;
        }
        // 厂商名不区分大小写匹配
        return (mf.toLowerCase().contains(StringDecoder.decode(new byte[]{}, 243)) || mf.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, 47))) ? true : false;
    }

    public int getSupportStatus() {
        // Example: on a matching vendor the first call stores 0, 1 or 2 from querySupportStatus
        // and later calls reuse it without querying.
        if (supportStatus == -1 && isSupportedVendor()) {
            supportStatus = querySupportStatus(context);
        }
        return supportStatus;
    }

    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            if (isSupportedVendor()) {
                vaid = DeviceUtils.getVaid(context);
            } else {
                // init does not return a value, so this call still returns the current vaid,
                // possibly null.
                init(context);
            }
        }
        return vaid;
    }

    /**
     * Double-checked locking; sInstance is volatile so a fully constructed instance is seen by
     * other threads.
     */
    public static OaidHelper getInstance() {
        if (sInstance == null) {
            synchronized (OaidHelper.class) {
                if (sInstance == null) {
                    sInstance = new OaidHelper();
                }
            }
        }
        return sInstance;
    }

    private OaidHelper() {
    }

    public void init(Context context) {
        if (initStarted) {
            return;
        }
        try {
            // Set before the SDK call so repeated calls return early; it is cleared again in the
            // listener or in the catch below.
            initStarted = true;
            try {
                // If any of these classes cannot be loaded, the catch clears initStarted and logs,
                // and OaidRegistry registration still runs afterwards.
                Class.forName(StringDecryptor.decryptToString(new byte[]{}, 4));
                Class.forName(StringDecryptor.decryptToString(new byte[]{}, 151));
                Class.forName(StringDecoder.decode(new byte[]{}, 215));
                // The listener is a dynamic proxy, so any listener method lands in invoke; the
                // supplier is taken from the only argument or from the second of two.
                MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(),
                        new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (args != null) {
                            if (args.length == 1) {
                                handleSupplier(args[0]);
                            } else if (args.length == 2) {
                                handleSupplier(args[1]);
                            }
                        }
                        //不管能否获取到oaid，都要改初始化开关
                        initStarted = false;
                        return null;
                    }

                    private void handleSupplier(Object obs) {
                        if (obs instanceof IdSupplier) {
                            IdSupplier suplier = (IdSupplier) obs;
                            try {
                                // A failure here is swallowed, so oaid may be set while vaid stays
                                // unchanged.
                                oaid = suplier.getOAID(); // 获取 OA ID
                                vaid = suplier.getVAID(); // 获取 VA ID
                            } catch (Throwable throwable) {
                            }
                        }
                    }
                }));
            } catch (Throwable throwable) {
                initStarted = false;
                TaskScheduler.error(StringDecoder.decode(new byte[]{}, 233), StringDecryptor.decryptToString(new byte[]{}, 238));
            }
            // 注册回调获取oaid
            OaidRegistry.register(context, callback);
        } catch (Exception e) {
        }
    }

    private int querySupportStatus(Context context) {
        // Defaults to 2; one decoded reply maps to 1, another to 0, and any other reply or an
        // exception keeps 2.
        int supportState = 2;
        try {
            String deviceSupport = DeviceUtils.queryDeviceSupport(context);
            if (StringDecryptor.decryptToString(new byte[]{}, 61).equals(deviceSupport)) {
                supportState = 1;
            } else if (StringDecoder.decode(new byte[]{}, 145).equals(deviceSupport)) {
                supportState = 0;
            }
        } catch (Exception e) {
        }
        return supportState;
    }

    public void setContext(Context context) {
        // Ignores null or contexts without an application context, and stores the given context
        // itself rather than its application context.
        if (context != null && context.getApplicationContext() != null) {
            this.context = context;
        }
    }

    public String getOaid() {
        // Same pattern as getVaid: matching vendors read directly, others trigger init and may get
        // null now.
        if (TextUtils.isEmpty(oaid)) {
            if (isSupportedVendor()) {
                oaid = DeviceUtils.getOaid(context);
            } else {
                init(context);
            }
        }
        return oaid;
    }
}
