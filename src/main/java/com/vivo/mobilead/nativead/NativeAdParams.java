/*
 * Carries a position id from the Builder into a params object whose field cannot change; the
 * Builder takes the id in its constructor, and build copies it over with no check for null or
 * empty.
 */
package com.vivo.mobilead.nativead;

/**
 * What a native ad asks the SDK for: its position id.
 */
public class NativeAdParams {
    private final String positionId;

    private NativeAdParams(Builder builder) {
        this.positionId = builder.positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(this);
        }
    }
}
