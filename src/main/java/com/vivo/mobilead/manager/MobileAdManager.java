package com.vivo.mobilead.manager;

/**
 * Which third-party ad networks the media has turned on. ThirdSdkChecker asks it before calling
 * a network's SDK; all are off until the media sets them.
 */
public class MobileAdManager {

    private static final MobileAdManager INSTANCE = new MobileAdManager();

    private final SdkConfig sdkConfig = new SdkConfig();

    public static MobileAdManager getInstance() {
        return INSTANCE;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    /**
     * Volatile flags let a setting made on one thread be seen on others without locking.
     */
    public static class SdkConfig {

        /**
         * All false by default. Each flag is set on its own, and setting a network's flag does not
         * set third.
         */
        private volatile boolean third;
        private volatile boolean gdt;
        private volatile boolean ks;
        private volatile boolean tt;

        /** Whether third-party networks may be used at all. */
        public boolean isThird() {
            return third;
        }

        public void setThird(boolean third) {
            this.third = third;
        }

        public boolean isGdt() {
            return gdt;
        }

        public void setGdt(boolean gdt) {
            this.gdt = gdt;
        }

        public boolean isKs() {
            return ks;
        }

        public void setKs(boolean ks) {
            this.ks = ks;
        }

        public boolean isTt() {
            return tt;
        }

        public void setTt(boolean tt) {
            this.tt = tt;
        }
    }
}
