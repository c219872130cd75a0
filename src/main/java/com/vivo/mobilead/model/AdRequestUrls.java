package com.vivo.mobilead.model;

/**
 * The ad server's addresses, and the event and callback kinds the reports name. The addresses are
 * not in the code (its strings are hidden), so they are empty and a request to them fails.
 */
public class AdRequestUrls {

    /** The ad list and ad config address. */
    public static final String AD_REQUEST_URL = "";

    /** The event report address. */
    public static final String REPORT_URL = "";

    /**
     * A report's event kind; its value is the event type the ad's report items carry.
     */
    public enum AdEventType {
        EXPOSURE(1),
        SHOW(2),
        CLICK(3),
        VIDEO_START(4),
        VIDEO_COMPLETE(5),
        EXTRA(6);

        /**
         * clickEvent and showEvent are aliases of CLICK and SHOW, not events of their own;
         * comparing either alias with == to its constant is true.
         */
        public static final AdEventType clickEvent = CLICK;

        public static final AdEventType showEvent = SHOW;

        private final int value;

        AdEventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Where a click came from; its code keys the ad's extra values.
     */
    public enum AdCallback {
        DEFAULT(0),
        CLICK(1),
        INTERACTION(2);

        /**
         * Both aliases name DEFAULT (code 0).
         */
        public static final AdCallback defaultCallback = DEFAULT;

        public static final AdCallback type = DEFAULT;

        /** The click area reported when a view names none. */
        public static final int DEFAULT_AREA = -999;

        private final int code;

        AdCallback(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
