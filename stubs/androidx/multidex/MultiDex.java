// Stand-in for androidx.multidex (served only as an AAR): on the JVM that Robolectric runs every
// class is on the one class path already, so there are no secondary dex files to install.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
