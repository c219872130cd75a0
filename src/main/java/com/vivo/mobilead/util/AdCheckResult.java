package com.vivo.mobilead.util;

/**
 * Outcome of opening an ad's link or page: success unless a step failed, with that step's code and message.
 */
public class AdCheckResult {
    /**
     * Starts as success with code 0 and an empty message until a step records a failure.
     */
    public boolean success = true;
    public int code;
    public String message = "";
}
