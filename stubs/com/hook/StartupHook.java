// Stand-in for the host's start-up hook, which the program that loads this code hands in:
// there is no host here, so there is no hook to enable.
package com.hook;

public final class StartupHook {

    private StartupHook() {
    }

    public static void checkEnabled() {
    }
}
