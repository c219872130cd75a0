package com.vivo.unionsdk.control.lifecycle;

/**
 * Told when the SDK's activity state changes (1 initialising ... 4 game shown, 5/7 hidden, 6 gone).
 */
public interface ActivityEventListener {
    /**
     * state is one of the values listed above; 4 means the game is shown.
     */
    void onStateChanged(int state);
}
