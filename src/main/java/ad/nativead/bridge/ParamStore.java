package ad.nativead.bridge;

/**
 * The parameters of one ad source (a channel) that its agent is set up with: the channel's own id
 * and, second, the app id the channel's SDK is started with.
 */
public class ParamStore {

    /**
     * The channel's id. It has no getter and is read as the field.
     */
    public final String primaryValue;

    /**
     * The SDK app id. AdDispatcher passes an empty string here.
     */
    public final String secondaryValue;

    public ParamStore(String primaryValue, String secondaryValue) {
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }
}
