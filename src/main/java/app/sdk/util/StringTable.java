package app.sdk.util;

/**
 * Keys of the values the tracking adapter keeps from the install's attribution (in KvStore).
 */
public final class StringTable {

    // the attributed package
    public static final String LABEL_FIVE = "attribution_pk";

    // the attributed OS
    public static final String LABEL_SIX = "attribution_os";

    // the attributed source id
    public static final String LABEL_SEVEN = "attribution_source_id";

    private StringTable() {
    }
}
