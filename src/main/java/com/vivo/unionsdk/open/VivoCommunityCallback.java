/*
 * A community action's outcome: a success flag, a message and an extra string.
 */
package com.vivo.unionsdk.open;

public interface VivoCommunityCallback {
    void onCommunityResult(boolean success, String msg, String extra);
}
