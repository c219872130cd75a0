package com.vivo.unionsdk.open;

public class VivoConstants {

    // The game service's pages the game can jump to.
    public enum JumpType {
        /**
         * Two pages; ordinal() follows this order.
         */
        FORUM,
        SECRETARY
    }
}
