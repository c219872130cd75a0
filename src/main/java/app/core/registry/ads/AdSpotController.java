package app.core.registry.ads;

/**
 * The three flags are passed through as given; implementers decide their meaning.
 */
public interface AdSpotController {

    // whether an ad of the type may show at the position now
    boolean isAllowed(String position, String adType, boolean first, boolean second, boolean third);
}
