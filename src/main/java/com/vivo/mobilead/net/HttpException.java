package com.vivo.mobilead.net;

/**
 * A failed request or response, with the SDK's error code. Callers read it under two name sets:
 * getCode/getErrorMsg and getErrorCode/getErrorMessage.
 */
public class HttpException extends Exception {

    private final int code;

    private final String errorMsg;

    public HttpException(int code, String errorMsg) {
        super(errorMsg);
        // The message is stored here and also passed to super, so getMessage() returns the same
        // text.
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Same fields as getCode/getErrorMsg; the two name sets never differ.
     */
    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMsg;
    }
}
