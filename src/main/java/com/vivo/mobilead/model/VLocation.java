package com.vivo.mobilead.model;

/**
 * A location fix: longitude, latitude and the time it was taken.
 */
public class VLocation {

    private double lng;

    private double lat;

    private long time;

    /**
     * Stamps the fix with the current wall-clock time in milliseconds.
     */
    public VLocation(double lng, double lat) {
        this(lng, lat, System.currentTimeMillis());
    }

    public VLocation(double lng, double lat, long time) {
        this.lng = lng;
        this.lat = lat;
        this.time = time;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public long getTime() {
        return time;
    }

    /**
     * The fix as "longitude,latitude".
     */
    public String getLocationInfo() {
        // Uses Double's toString, so lng 116.4 and lat 39.9 give "116.4,39.9". Very small
        // magnitudes come out in exponent form: 0.0001 gives "1.0E-4".
        return lng + "," + lat;
    }
}
