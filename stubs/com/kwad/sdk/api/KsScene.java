package com.kwad.sdk.api;

/**
 * Stand-in for the Kuaishou ad SDK's ad request scene (vendor AAR).
 */
public class KsScene {
    private final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        /**
         * Drops the bid response, which Kuaishou's KsScene keeps.
         */
        public Builder setBidResponseV2(String bidResponse) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
