/*
 * Keeps a consent flag in private SharedPreferences. When the flag is not set, it opens
 * AgreementActivity with a request code and stores the caller's callback on a lazily created
 * shared instance, so the flow can report back. It also converts dp to pixels for dialogs.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.ralmevio.dialog.AgreementActivity;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import java.lang.ref.WeakReference;

public class PermissionManager {

    public WeakReference<Context> contextRef;
    public static PermissionManager instance;
    public PermissionCallback callback;

    public PermissionManager(Context context) {
        // Holding only the application context, and weakly, keeps the singleton from pinning an
        // activity; once the context is collected, the preference methods do nothing or report not
        // granted.
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    public static PermissionManager getInstance(Context context) {
        // The first caller's context fixes the instance; contexts passed later are ignored.
        if (null == instance) {
            instance = new PermissionManager(context);
        }
        return instance;
    }

    public static void checkAndRequest(@NonNull Activity activity, int code, @NonNull PermissionCallback permissionCallback) {
        if (!PermissionManager.getInstance(activity).isGranted()) {
            // Only one callback is held at a time, so a second request made before the first
            // finishes replaces it.
            PermissionManager.getInstance(activity).callback = permissionCallback;
            Intent intent = new Intent(activity, AgreementActivity.class);
            intent.putExtra(StringDecryptor.decryptToString(new byte[]{}, 74), code);
            activity.startActivity(intent);
        } else {
            // When already granted, the callback runs at once on the caller's thread and no
            // activity starts.
            permissionCallback.onGranted();
        }
    }

    public boolean isGranted() {
        return contextRef.get()!=null && contextRef.get().getSharedPreferences(StringDecoder.decode(new byte[]{}, 45), Context.MODE_PRIVATE).getBoolean(StringDecryptor.decryptToString(new byte[]{}, 1), false);
    }

    public void setGranted() {
        if (contextRef.get()!=null) {
            SharedPreferences sp = (contextRef.get()).getSharedPreferences(StringDecryptor.decryptToString(new byte[]{}, 93), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(StringDecryptor.decryptToString(new byte[]{}, 236), true);
            // commit writes synchronously and returns only after the write has finished.
            editor.commit();
        }
    }

    public void clearGranted() {
        if (contextRef.get()!=null) {
            SharedPreferences sp = (contextRef.get()).getSharedPreferences(StringDecoder.decode(new byte[]{}, 115), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(StringDecryptor.decryptToString(new byte[]{}, 75), false);
            editor.commit();
        }
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.625 gives
        // 7.875 + 0.5 = 8.375, so 8 px.
        return (int) (dp*density + 0.5f);
    }

}
