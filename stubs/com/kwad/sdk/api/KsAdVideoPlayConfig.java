package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's video play settings (vendor AAR): nothing is kept, as no ad
 * is ever played.
 */
public class KsAdVideoPlayConfig {

    public static class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
