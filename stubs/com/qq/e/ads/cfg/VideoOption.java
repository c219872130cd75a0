package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT ad SDK's video options (vendor AAR): the builder keeps nothing, as no ad
 * is ever played.
 */
public class VideoOption {

    public static class Builder {
        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
