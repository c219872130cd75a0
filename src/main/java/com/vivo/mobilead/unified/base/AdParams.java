package com.vivo.mobilead.unified.base;

/**
 * What a unified ad asks the SDK for: the position id and how the ad is fetched and shown.
 */
public class AdParams {
    private final String positionId;
    private final int fetchTimeout;
    private final int splashOrientation;
    private final int nativeExpressWidth;
    /**
     * Fixed at 0 (Wi-Fi only). The Builder has no setter for it.
     */
    private final int videoPolicy = 0;
    /**
     * Always empty. The Builder has no setter for it.
     */
    private final String sourceAppend = "";

    /**
     * Copies the builder's values, so later changes to the Builder don't reach this instance.
     */
    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
        this.fetchTimeout = builder.fetchTimeout;
        this.splashOrientation = builder.splashOrientation;
        this.nativeExpressWidth = builder.nativeExpressWidth;
    }

    /** The width in dp the media wants its native express ad; -1 when not set. */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFetchTimeout() {
        return fetchTimeout;
    }

    public int getSplashOrientation() {
        return splashOrientation;
    }

    /** When an ad's video plays by itself: 0 on Wi-Fi only, 1 always, others never. */
    public int getVideoPolicy() {
        return videoPolicy;
    }

    /** What the media adds to the ad's reports to name where it shows the ad; none: "". */
    public String getSourceAppend() {
        return sourceAppend;
    }

    public static class Builder {
        private final String positionId;
        /**
         * Used when setFetchTimeout is not called.
         */
        private int fetchTimeout = 5000;
        private int splashOrientation = 1;
        /**
         * -1 means the media set no width (see getNativeExpressWidth).
         */
        private int nativeExpressWidth = -1;

        /**
         * The position id is fixed here. Every other value keeps its default unless its setter is
         * called.
         */
        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            this.splashOrientation = splashOrientation;
            return this;
        }

        public Builder setNativeExpressWidth(int nativeExpressWidth) {
            this.nativeExpressWidth = nativeExpressWidth;
            return this;
        }

        /**
         * Each call makes a new AdParams, so one Builder can be changed and built again.
         */
        public AdParams build() {
            return new AdParams(this);
        }
    }
}
