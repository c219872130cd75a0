package com.vivo.mobilead.util.track;

/**
 * An event about an ad's app after a click (for example, that the app was opened).
 */
public class TrackEvent {
}
