/*
 * Wraps the NativeAdManager imported from app.nativead.manager, which is not the same-named class
 * in this package. It forwards each call inside try/catch, so failures in the manager are printed,
 * logged or swallowed instead of reaching the caller. obtainInstance returns a static instance
 * created on first use. Every method checks bridge for null first, so if construction threw, each
 * call does nothing and returns null or false.
 */
package ad.nativead.bridge;

import app.ad.view.AdItem;
import app.nativead.manager.NativeAdManager;
import app.sdk.util.AppLog2;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

public class NativeDispatchProxy {
    public static   String            TAG      = "NativeDispachProxy";
    public static NativeDispatchProxy instance = null;

    public NativeAdManager bridge = null;

    /**
     * If the constructor throws, bridge stays null and the error is only printed.
     */
    public NativeDispatchProxy() {
        try {
            bridge = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Created on the first call and reused afterwards.
     */
    public static NativeDispatchProxy obtainInstance() {
        if (instance == null) {
            instance = new NativeDispatchProxy();
        }

        return instance;
    }


    /**
     * Returns null both when no manager exists and when the lookup throws, so a null result alone
     * does not show which happened.
     */
    public Object getNativeData(int id) {
        if (bridge != null) {
            try {
                return bridge.getNativeDataById(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void removeNativeData(int id) {
        // The log is written before the null check, so it appears even when no manager exists.
        AppLog2.logDebugPair(TAG, StringDecoder.decode(new byte[]{}, 23));
        if (bridge != null) {
            try {
                bridge.removeNativeData(id);
            } catch (Throwable e) {
            }
        }
    }

    public void closeNativeAdById(int id) {
        if (bridge != null) {
            try {
                bridge.closeNativeAdById(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns false on every path, whether or not the manager call throws.
     */
    public boolean dispatchNativeAd(AdRequest ad, AdCallback cb) {
        if (bridge != null) {
            try {
                bridge.dispatchNativeAd(ad, cb);
            } catch (Throwable e) {
                AppLog2.logDebugPair(TAG, StringDecryptor.decode(new byte[]{}, 243) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Passes the id with the fixed arguments 1 and null; errors are swallowed without logging.
     */
    public void sendEventCallback(int id) {
        if (bridge != null) {
            try {
                bridge.eventCallBack(id, 1, null);
            } catch (Throwable e) {
            }
        }
    }


    /**
     * Returns the manager's result, or false when bridge is null or the call throws.
     */
    public boolean openEmbeddedAd(AdItem item, AdCallback cb) {
        if (bridge != null) {
            try {
                return bridge.openEmbeddedAd(item, cb);
            } catch (Throwable e) {

            }
        }

        return false;
    }


    public void closeNativeAd(String adId) {
        if (bridge != null) {
            try {
                bridge.closeNativeAD(adId);
            } catch (Throwable e) {

            }
        }
    }


    public void putNativeData(int id, Object data) {
        if (bridge != null) {
            try {
                bridge.putNativeData(id, data);
            } catch (Throwable e) {
            }
        }

    }

    /**
     * False here can mean a false result, a missing manager or a thrown error; only the error is
     * printed.
     */
    public boolean closeEmbeddedAd(AdRequest request) {
        if (bridge != null) {
            try {
                return bridge.closeEmbeddedAd(request);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
