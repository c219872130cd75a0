package com.vivo.mobilead.response;

/**
 * The base of the SDK's response parsers (JsonObjectParser and its subclasses), with the
 * constants the parsers and the mediation share.
 */
public abstract class ResponseParser {

    /** Load-mode types of an ad request (reported with the request; matched against its extras). */
    public static final Integer typeA = 1;
    public static final int typeB = 2;
    public static final int typeC = 3;
    public static final int typeD = 4;

    /** The words a mediation result is described with. */
    public static class ResultText {
        public static final String success = "success";
        public static final String failure = "failure";
    }

    /** Source ids and versions of the mediation. */
    public static class AdConstants {
        /** This SDK's version number, as reported. */
        public static final int SDK_VERSION = 6151;
        /** The SDK's own ad source. */
        public static final Integer mainSourceId = 1;
        /** The platform picked when the config names none. */
        public static final Integer DEFAULT_ID = 1;
        public static final int VIVO = 1;
        public static final int platformId = 2;
        public static final int TOUTIAO = 3;
        public static final int CHANNEL_QQ = 4;
        public static final int REPORT_TYPE = 1;
        public static final int AD_TYPE = 1;
        /** The value reported for a field that has none. */
        public static final Integer defaultValue = -10000;
    }
}
