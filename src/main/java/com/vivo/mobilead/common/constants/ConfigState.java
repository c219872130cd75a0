package com.vivo.mobilead.common.constants;

/**
 * The state of the mediation config (AdConfig.state).
 */
public class ConfigState {
    /**
     * ENABLED is zero, the default of an int field left unset.
     */
    public static final int ENABLED = 0;
    public static final int DISABLED = 1;
}
