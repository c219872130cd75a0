/*
 * Ad placements; each ordinal becomes its request's ad id.
 */
package ads.core;

public enum AdPlacement {
    All, Banner, Inter, Video, Native
}
