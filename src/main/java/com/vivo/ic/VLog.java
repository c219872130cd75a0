package com.vivo.ic;

import subtitleView.logging.TaskScheduler;

/**
 * The log of the vivo ic libraries (download manager and its config).
 */
public class VLog {

    /**
     * Each level forwards to the TaskScheduler method of the same level; nothing is filtered here.
     */
    public static void d(String tag, String msg) {
        TaskScheduler.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        TaskScheduler.info(tag, msg);
    }

    public static void w(String tag, String msg) {
        TaskScheduler.warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        TaskScheduler.error(tag, msg);
    }
}
