// Stand-in for androidx.core's ContextCompat (androidx.core is served only as an AAR): only the
// member this project calls, checking through the platform's Context.checkSelfPermission.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
