package com.vivo.mobilead.model;

/**
 * An error the SDK hands to a caller's listener: a message and the SDK's error code.
 */
public class VivoAdError {

    private final String errorMsg;

    private final int errorCode;

    public VivoAdError(String errorMsg, int errorCode) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // For code 1 and message "timeout" this gives "1: timeout".
        return errorCode + ": " + errorMsg;
    }
}
