/*
 * Keeps two millisecond timestamps: the first launch, stored once in KvStore, and the current
 * session start, reset by each init. KvStore.init calls init, so KvStore must be ready first.
 * Before init runs, both fields are 0 and the elapsed-time getters measure from the epoch.
 */
package app.sdk.util;

import app.core.singleton.SingletonHolder;
import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

public class LaunchTimer extends SingletonHolder {
    // region Variables

    public long sessionStart;
    public long firstLaunch;

    // endregion

    // region Instance

    /**
     * Returns the shared LaunchTimer instance.
     */
    public static LaunchTimer getInstance2() {
        return (LaunchTimer) LaunchTimer.getInstance(LaunchTimer.class);
    }

    // endregion

    // region Business Logic

    public int getSecondsSinceSessionStart() {
        int seconds = 0;

        long currentTimeMillis = System.currentTimeMillis();

        if (currentTimeMillis > sessionStart) {
            // Integer division rounds down, so 2999 ms gives 2 seconds. A clock earlier than
            // sessionStart gives 0 instead of a negative value.
            seconds = (int) ((currentTimeMillis - sessionStart) / 1000L);
        }

        return seconds;
    }

    public void init() {
        long now = System.currentTimeMillis();
        firstLaunch = KvStore.getLong(StringDecryptor.decryptToString(new byte[]{}, 59), 0);

        // A stored 0 counts as "never launched", so the current time is saved and used as
        // firstLaunch.
        if (0 == firstLaunch) {
            KvStore.putLong(StringDecryptor.decryptToString(new byte[]{}, 85), now);
            firstLaunch = now;
        }

        long lastLaunch = KvStore.getLong(StringDecoder.decodeString(new byte[]{}, 204), 0);

        if (0 < lastLaunch) {
        } else if (0 == lastLaunch) {
        }

        // The previous value is read above before this write stores the current time, which also
        // becomes the new session start.
        KvStore.putLong(StringDecoder.decodeString(new byte[]{}, 176), now);
        sessionStart = now;
    }

    public long getMillisSinceFirstLaunch() {
        long millis = 0;
        long now = System.currentTimeMillis();

        // A clock at or before firstLaunch gives 0 instead of a negative duration.
        if (now > firstLaunch) {
            millis = now - firstLaunch;
        }

        return millis;
    }

    // endregion
}
