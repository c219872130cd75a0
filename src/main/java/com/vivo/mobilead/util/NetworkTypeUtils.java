/*
 * Reads one string value through a content provider call and bounds how long the caller waits for
 * it. getWithTimeout submits fetchPath to a worker and picks one of five millisecond timeouts held
 * on the singleton from its type argument. The setters change those timeouts. fetchPath uses the
 * context held by AdManager2 and answers an empty string when there is no context, no reply or an
 * exception.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.threading.ThreadUtils2;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import com.vivo.mobilead.manager.AdManager2;

import android.net.Uri;
import android.os.Bundle;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class NetworkTypeUtils {
    private static String logTag = "SdCardUtils";
    /**
     * Milliseconds passed to future.get in getWithTimeout; each setter replaces one of them.
     */
    private int readTimeout = 50;
    private int defaultTimeout = 10;
    private int writeTimeout = 20;
    private int connectTimeout = 20;
    private int fastTimeout = 20;

    /**
     * Holder idiom: the single instance is built when getInstance is first called.
     */
    public static class FetcherHolder {
        private static final NetworkTypeUtils instance = new NetworkTypeUtils();

        public static NetworkTypeUtils getInstance() {
            return instance;
        }
    }

    public static NetworkTypeUtils getInstance() {
        return FetcherHolder.getInstance();
    }

    /**
     * -1 means keep the current value; any other number replaces it, and 0 makes future.get time
     * out unless the result is already done.
     */
    public void setFastTimeout(int timeout) {
        if (timeout != -1) {
            this.fastTimeout = timeout;
        }
    }

    public void setWriteTimeout(int timeout) {
        if (timeout != -1) {
            this.writeTimeout = timeout;
        }
    }

    public void setConnectTimeout(int timeout) {
        if (timeout != -1) {
            this.connectTimeout = timeout;
        }
    }

    public void setDefaultTimeout(int timeout) {
        if (timeout != -1) {
            this.defaultTimeout = timeout;
        }
    }

    private NetworkTypeUtils() {
    }

    // Runs the lookup on a worker thread and waits at most the timeout chosen by the type; "" on failure.
    public String getWithTimeout(int type) {
        try {
            Future future = ThreadUtils2.submit2(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return NetworkTypeUtils.this.fetchPath();
                }
            });
            // Type 9 waits fastTimeout (20 by default), 3 waits readTimeout (50), 4 writeTimeout,
            // 5 connectTimeout, and 2 or any other type defaultTimeout (10).
            if (type != 9) {
                if (type != 2) {
                    if (type != 3) {
                        if (type != 4) {
                            if (type != 5) {
                                return (String) future.get((long) this.defaultTimeout, TimeUnit.MILLISECONDS);
                            }
                            return (String) future.get((long) this.connectTimeout, TimeUnit.MILLISECONDS);
                        }
                        return (String) future.get((long) this.writeTimeout, TimeUnit.MILLISECONDS);
                    }
                    return (String) future.get((long) this.readTimeout, TimeUnit.MILLISECONDS);
                }
                return (String) future.get((long) this.defaultTimeout, TimeUnit.MILLISECONDS);
            }
            return (String) future.get((long) this.fastTimeout, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            DebugLog.logDebug(logTag, StringDecryptor.decryptToString(new byte[]{}, 99) + e.getMessage());
        } catch (InterruptedException e) {
            DebugLog.logDebug(logTag, StringDecoder.decode(new byte[]{}, 160) + e.getMessage());
        } catch (TimeoutException e) {
            DebugLog.logDebug(logTag, StringDecoder.decode(new byte[]{}, 140) + e.getMessage());
        }
        return "";
    }

    public void dispose(int type) {
    }

    public void setReadTimeout(int timeout) {
        if (timeout != -1) {
            this.readTimeout = timeout;
        }
    }

    private String fetchPath() {
        // Without a context there is no content resolver to query, so an empty string comes back
        // at once.
        if (AdManager2.getInstance().getContext() == null) {
            return "";
        }
        try {
            // ContentResolver.call sends the method name to the provider at the parsed URI with no
            // argument and no extras, and returns the provider's reply bundle, which may be null.
            Bundle call = AdManager2.getInstance().getContext().getContentResolver().call(Uri.parse(StringDecryptor.decryptToString(new byte[]{}, 116)), StringDecryptor.decryptToString(new byte[]{}, 63), (String) null, (Bundle) null);
            if (call != null) {
                // Bundle.getString returns null when the key is absent, so this method and
                // getWithTimeout can return null as well as an empty string.
                return call.getString(StringDecryptor.decryptToString(new byte[]{}, 67));
            }
            return "";
        } catch (Exception e) {
            DebugLog.logDebug(logTag, StringDecoder.decode(new byte[]{}, 83));
            return "";
        }
    }
}
