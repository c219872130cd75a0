/*
 * Gates logging: info and error messages reach TaskScheduler only while the volatile debugEnabled
 * flag is true; otherwise they are dropped.
 */
package com.vivo.mobilead.cache;

import subtitleView.logging.TaskScheduler;

public class Logger {
    private static volatile boolean debugEnabled = false;

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            TaskScheduler.info(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (debugEnabled) {
            TaskScheduler.error(tag, msg);
        }
    }
}
