/*
 * Options are built through Builder, and the built object is immutable. Only the debug and other
 * flags are copied into it; the network, crash, device and timing flags stay on the builder.
 */
package app.adsdk.bridge;

public final class ConfigOptions2 {
    public final boolean debug;
    public final boolean otherEnabled;
    public ConfigOptions2(Builder builder) {
        this.debug = builder.debug;
        this.otherEnabled = builder.other;

    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isOther() {
        return otherEnabled;
    }

    public static final class Builder {
        public boolean debug = false;
        public boolean network = true;
        public boolean crash = true;
        public boolean device = true;
        public boolean timing = true;
        /**
         * Every flag except debug starts as true. There is no setter for other, so it stays true
         * unless the public field is assigned directly.
         */
        public boolean other = true;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder disableTiming() {
            this.timing = false;
            return this;
        }

        public Builder disableNetwork() {
            this.network = false;
            return this;
        }

        public ConfigOptions2 build() {
            return new ConfigOptions2(this);
        }
    }
}
