package com.vivo.unionsdk.utils;

/**
 * The build's flavour for the device-id (MIIT) rules.
 */
public class MiitHelper {

    // This build is the domestic one: the outward build's extra config file is not checked.
    public static boolean isOutward() {
        return false;
    }
}
