/*
 * Keeps one shared manager holding the latest token, a queue of token requests, a privacy flag and
 * an optional extra login receiver. requestToken queues a listener and then flushes the queue
 * through dispatchToken, either at once when a stored boolean flag is set or after a 2000 ms delay
 * on the main thread. dispatchToken falls back to a stored token when given a null or empty one,
 * and drops each listener once it has run. agreePrivacy informs the union SDK only after the
 * permission check passes, and startLogin registers an SDK account callback that forwards login,
 * logout and cancel events to two receivers.
 */
package app.account.manager;

import app.permission.PermissionManager;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;
import app.sdk.login.api.vivo.AccountLoginListener;
import app.sdk.login.api.vivo.StringResultListener;
import app.sdk.util.AppLog2;
import app.sdk.util.KvStore;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.CopyOnWriteArrayList;

public class AccountManager {
    /**
     * Second receiver for account events, called after the listener passed to startLogin; null
     * means none.
     */
    public AccountLoginListener accountCallback;
    /**
     * Listeners still waiting for a token; dispatchToken empties it.
     */
    public CopyOnWriteArrayList<StringResultListener> calls = new CopyOnWriteArrayList<>();
    public static AccountManager instance = null;
    public boolean privacyAgreed;
    public String token;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                instance = new AccountManager();
            }
        }
        return instance;
    }

    public static String tokenOf(AccountManager manager) {
        return manager.token;
    }

    public static AccountLoginListener callbackOf(AccountManager manager) {
        return manager.accountCallback;
    }

    public static AccountInfo asAccountInfo(AccountInfo info) {
        return info;
    }

    public void setToken(String str) {
        this.token = str;
    }

    /**
     * The argument is stored first, so a non-empty value replaces the token; null or empty reads
     * the stored value instead, which defaults to an empty string.
     */
    public void dispatchToken(String str) {
        this.token = str;
        if (str == null || str.isEmpty()) {
            // fall back to the stored token
            this.token = KvStore.getString(StringDecryptor.decryptToString(new byte[]{}, 54), "");
        }
        CopyOnWriteArrayList<StringResultListener> copyOnWriteArrayList = this.calls;
        if (copyOnWriteArrayList == null) {
            return;
        }
        // Iteration walks a snapshot of the copy-on-write list, so removing entries inside the
        // loop skips none; a null entry is removed without being called.
        for (StringResultListener listener : copyOnWriteArrayList) {
            if (listener != null) {
                listener.onResult(this.token);
            }
            this.calls.remove(listener);
        }
    }

    /**
     * contains uses equals, so a listener added twice before dispatch receives one result.
     */
    public void requestToken(StringResultListener listener) {
        if (!this.calls.contains(listener)) {
            this.calls.add(listener);
        }
        // With the stored flag false, each call posts its own delayed dispatch; if two calls come
        // 1 s apart, the second dispatch usually finds the queue already emptied by the first.
        if (KvStore.getBoolean(StringDecryptor.decryptToString(new byte[]{}, 67), false)) {
            dispatchToken(this.token);
        } else {
            ThreadUtils2.postDelayedOnMain(new Runnable() {
                @Override
                public void run() {
                    // Reads the token when the delay ends rather than when it was posted, so a
                    // setToken made during the 2000 ms wait is what gets delivered.
                    AccountManager.this.dispatchToken(AccountManager.this.token);
                }
            }, 2000L);
        }
    }

    /**
     * Once privacyAgreed is true, later calls only log and return.
     */
    public void agreePrivacy(Context context) {
        if (this.privacyAgreed) {
            AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 122));
            return;
        }
        boolean allowed = PermissionManager.getInstance(context).isGranted();
        String str = StringDecoder.decode(new byte[]{}, 187) + allowed;
        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 176), str);
        // When permission is not granted the flag stays false, so a later call checks again.
        if (allowed) {
            AppLog2.logDebugPair(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 75));
            // The flag is set before the SDK call, so the SDK is told at most once per manager.
            this.privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }

    /**
     * Each call registers a new SDK callback that captures this listener; every event goes to it
     * first and then to accountCallback, skipping whichever is null.
     */
    public void startLogin(Activity activity, final AccountLoginListener listener) {
        AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 29), StringDecryptor.decryptToString(new byte[]{}, 217));
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                String str = StringDecryptor.decryptToString(new byte[]{}, 172);
                AppLog2.logDebugPair(StringDecryptor.decryptToString(new byte[]{}, 243), str);
                AccountInfo info = new AccountInfo();
                info.setAuthToken(authToken);
                info.setUserName(userName);
                info.setOpenId(openId);
                AccountManager.asAccountInfo(info);
                AccountLoginListener callback = listener;
                if (callback != null) {
                    // The SDK hands values as userName, openId, authToken, but both receivers get
                    // them as openId, authToken, userName.
                    callback.onVivoAccountLogin(openId, authToken, userName);
                }
                if (AccountManager.this.accountCallback != null) {
                    AccountManager.this.accountCallback.onVivoAccountLogin(openId, authToken, userName);
                }
            }

            @Override
            public void onVivoAccountLogout(int errCode) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringDecryptor.decryptToString(new byte[]{}, 100));
                sb.append(errCode);
                AppLog2.logDebug(StringDecryptor.decryptToString(new byte[]{}, 237), sb.toString());
                AccountLoginListener callback = listener;
                if (callback != null) {
                    callback.onVivoAccountLogout(errCode);
                }
                if (AccountManager.this.accountCallback != null) {
                    AccountManager.this.accountCallback.onVivoAccountLogout(errCode);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 233), StringDecryptor.decryptToString(new byte[]{}, 205));
                AccountLoginListener callback = listener;
                if (callback != null) {
                    callback.onVivoAccountLoginCancel();
                }
                if (AccountManager.this.accountCallback != null) {
                    AccountManager.this.accountCallback.onVivoAccountLoginCancel();
                }
            }
        });
    }
}
