package com.vivo.mobilead.antifraud.report;

/**
 * The device id the anti-fraud server assigned, once known (the code names this holder
 * AppContextHolder$1).
 */
public class AppContextHolder$1 {

    /**
     * Null until set. Volatile, so every thread sees the latest value.
     */
    public static volatile String serverIdValue;
}
