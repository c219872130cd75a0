package com.vivo.mobilead.util;

/**
 * Number parsing that never throws.
 */
public class NumberUtils {

    /** The int in {@code text}, or 0 when it is empty or not a number. */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 42 " gives 42. A value that overflows
            // an int, such as "3000000000", gives 0 like any other bad text.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
