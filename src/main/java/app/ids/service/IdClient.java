/*
 * Gets an ID string from a separate service by binding to it once and reusing the connection.
 * fetchId binds on first use and blocks the calling thread until onServiceConnected notifies lock
 * or three seconds pass. buildId then caches the app's package name and a hex digest of its first
 * signing certificate, and sends both with the requested type through the Proxy.
 * isServiceAvailable only checks that the service's package is installed, and Holder keeps the
 * single shared instance.
 */
package app.ids.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

public class IdClient {

    public IIdService service = null;
    public String packageName = null;
    public String signatureHash = null;
    public final Object lock = new Object();
    /**
     * These callbacks set or clear service, and the connect callback also wakes the thread waiting
     * in fetchId.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            service = IIdService.Stub.asInterface(iBinder);
            synchronized(lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            service = null;
        }
    };

    private IdClient() {

    }

    /**
     * Synchronized, so only one thread binds and waits at a time. It throws on the main thread,
     * and otherwise any failure returns an empty string.
     */
    public synchronized String fetchId(Context context, String type) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(StringDecryptor.decryptToString(new byte[]{}, 41));
        }
        if (service == null) {
            // bind service
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decryptToString(new byte[]{}, 237), StringDecoder.decryptToString(new byte[]{}, 255)));
            intent.setAction(StringDecoder.decryptToString(new byte[]{}, 175));
            // If binding is refused, the wait is skipped and, with service still null, the method
            // returns an empty string.
            boolean bindResult = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (bindResult) {
                synchronized(lock) {
                    try {
                        // Waits up to 3000 ms. service is checked again afterwards, so a
                        // connection that arrived before the wait began is still used once the
                        // timeout ends.
                        lock.wait(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (service == null) {
                return "";
            }
            try {
                return buildId(context, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return "";
        }
        String id = "";
        try {
            id = buildId(context, type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return id;
    }

    public final String buildId(Context context, String type) throws RemoteException {
        // packageName and signatureHash are computed once and reused on later calls.
        if (TextUtils.isEmpty(packageName)) {
            this.packageName = context.getPackageName();
        }
        if (TextUtils.isEmpty(signatureHash)) {
            Signature[] sinatures = null;
            try {
                sinatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // If the package lookup fails or there are no signatures, signatureHash stays null and
            // is sent as null.
            if (sinatures != null && sinatures.length > 0) {
                Signature signature = sinatures[0];
                String algorithm = StringDecryptor.decryptToString(new byte[]{}, 19);
                byte[] toChars = signature.toByteArray();
                try {
                    MessageDigest md = MessageDigest.getInstance(algorithm);
                    byte[] digest = null;
                    if(md != null){
                        digest = md.digest(toChars);
                        StringBuilder hexString = new StringBuilder();
                        for (byte aDigest : digest) {
                            // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps
                            // two digits including any leading zero: byte 0x0a gives 0x10a, then
                            // "10a", then "0a".
                            String hex = Integer.toHexString(0xFF & aDigest | 0x100);
                            hexString.append(hex.substring(1, 3));
                        }
                        signatureHash = hexString.toString();
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        }
        String ids = ((IIdService.Stub.Proxy) service).queryIds(packageName, signatureHash, type);
        // A null reply and an empty reply both come back as an empty string.
        if(TextUtils.isEmpty(ids)){
            return "";
        }
        return ids;
    }

    public boolean isServiceAvailable(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkg = pm.getPackageInfo(StringDecryptor.decryptToString(new byte[]{}, 167), 0);
            // API 28 and later read the long version code, while older releases read the int
            // field. Any installed version of 1 or more counts as available.
            if (Build.VERSION.SDK_INT >= 28) {
                return pkg != null && pkg.getLongVersionCode() >= 1;
            }
            return pkg != null && pkg.versionCode >= 1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static class Holder {

        public static final IdClient INSTANCE = new IdClient();
    }
}
