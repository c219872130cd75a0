package com.vivo.mobilead.storage;

/**
 * Argument checks of the ad cache store: a null argument is a caller's error.
 */
public class AdCheckUtil {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * An explicit null array throws; an empty argument list passes.
     */
    public static void checkAllNotNull(Object... values) {
        if (values == null) {
            throw new NullPointerException();
        }
        // Stops at the first null, so later arguments are not checked.
        for (Object value : values) {
            checkNotNull(value);
        }
    }
}
