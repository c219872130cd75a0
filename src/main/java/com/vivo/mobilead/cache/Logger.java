package com.vivo.mobilead.cache;

import subtitleView.common.TaskScheduler;

public class Logger {
    private static volatile boolean debugEnabled = false;

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            TaskScheduler.logInfo(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (debugEnabled) {
            TaskScheduler.logError(tag, msg);
        }
    }
}
