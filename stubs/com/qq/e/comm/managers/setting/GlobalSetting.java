package com.qq.e.comm.managers.setting;

/**
 * Stand-in for the GDT ad SDK's global settings (vendor AAR): keeps the privacy choice.
 */
public class GlobalSetting {

    private static volatile boolean agreePrivacyStrategy;

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }

    public static boolean isAgreePrivacyStrategy() {
        return agreePrivacyStrategy;
    }
}
