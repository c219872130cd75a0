package com.vivo.mobilead.util;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

/**
 * Formats a duration given in seconds into a zero-padded string; the hour
 * part is left out when it is zero.
 *
 **/
public final class DurationFormatter {

    public static String formatDuration(long durationSec) {
        if (durationSec <= 0) {
            return "";
        }
        try {
            StringBuilder builder = new StringBuilder();
            // First break out whole hours.
            int hours = (int) durationSec / 3600;
            if (hours >= 1) {
                if (hours < 10) {
                    builder.append(StringDecoder.decode(new byte[]{-14}, 194));
                }
                builder.append(hours);
                builder.append(StringDecryptor.decryptToString(new byte[]{}, 192));
            }
            // Then break the remaining seconds into minutes.
            durationSec -= hours * 3600;
            int minutes = (int) durationSec / 60;
            if (minutes >= 1) {
                if (minutes < 10) {
                    builder.append(StringDecoder.decode(new byte[]{-39}, 233));
                }
                builder.append(minutes);
                builder.append(StringDecryptor.decryptToString(new byte[]{}, 249));
            } else {
                builder.append(StringDecryptor.decryptToString(new byte[]{}, 7));
            }
            // What is left is the whole-second remainder.
            int seconds = (int) (durationSec - minutes * 60);
            if (seconds >= 1) {
                if (seconds < 10) {
                    builder.append(StringDecryptor.decryptToString(new byte[]{}, 228));
                }
                builder.append(seconds);
            } else {
                builder.append(StringDecoder.decode(new byte[]{-49, -1}, 255));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
