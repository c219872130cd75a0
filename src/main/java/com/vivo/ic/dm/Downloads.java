/*
 * Names the ContentValues keys that start reads and the status codes DownloadManager stores, with
 * range checks to classify them. Success is 2xx and errors are 4xx or 5xx, so raw HTTP error codes
 * stored as a status fall in the error range as well.
 */
package com.vivo.ic.dm;

/**
 * Column names and status codes of the download manager (the status codes are those of
 * Android's download provider, which the callers' values 190, 192, 200 and 495 follow).
 */
public final class Downloads {

    private Downloads() {
    }

    public static final class Impl {
        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_FILE_NAME_HINT = "hint";
        public static final String COLUMN_TITLE = "title";

        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_WAITING_TO_RETRY = 194;
        public static final int STATUS_WAITING_FOR_NETWORK = 195;
        public static final int STATUS_QUEUED_FOR_WIFI = 196;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_HTTP_DATA_ERROR = 495;
        public static final int STATUS_FILE_ERROR = 492;

        private Impl() {
        }

        /**
         * Only 200 is set as a status, but the check accepts all of 200 to 299.
         */
        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            // Covers 492, 495 and any HTTP code from 400 to 599 that DownloadManager stores as a
            // status.
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            // The range 193 to 196 includes the waiting and queued codes, so resume restarts those
            // too.
            return status >= STATUS_PAUSED_BY_APP && status <= STATUS_QUEUED_FOR_WIFI;
        }

        /**
         * Pending and running are the only states a worker can still change.
         */
        public static boolean isDownloading(int status) {
            return status == STATUS_PENDING || status == STATUS_RUNNING;
        }
    }
}
