/*
 * Holds a single shared string constant, TAG, and no other members.
 */
package app.sdk.util;

public final class Constants {
    public static final String TAG = "SntpClient";
}
