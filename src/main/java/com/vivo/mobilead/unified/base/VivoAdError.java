package com.vivo.mobilead.unified.base;

/**
 * The error the unified ad classes hand to their listeners: the SDK's error code and message.
 */
public class VivoAdError extends com.vivo.mobilead.model.VivoAdError {

    public VivoAdError(int code, String msg) {
        // The parent constructor takes the message first, then the code.
        super(msg, code);
    }

    public int getCode() {
        return getErrorCode();
    }

    public String getMsg() {
        return getErrorMsg();
    }
}
