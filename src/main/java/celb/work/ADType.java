package celb.work;

/**
 * The ad types of the game's ad positions; each is shown through the ads.core placement of the
 * same name.
 */
public enum ADType {
    /**
     * Each name must match an AdPlacement constant, or the Adpos constructor throws.
     */
    Banner, Inter, Video
}
