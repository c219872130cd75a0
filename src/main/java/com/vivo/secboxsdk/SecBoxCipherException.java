package com.vivo.secboxsdk;

/**
 * A failure of the SecBox cipher, with its error code.
 */
public class SecBoxCipherException extends Exception {

    /**
     * As SecBoxNative sets it: -3 when a key cannot be sealed, -4 when an AES operation fails.
     */
    private final int errorCode;

    public SecBoxCipherException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SecBoxCipherException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
