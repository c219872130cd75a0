package testutil;

import java.security.Permission;

/**
 * Runs code that ends the game with System.exit and stops it there instead of ending the test JVM:
 * returns the exit status, or -1 when the code didn't exit.
 */
public final class ExitTrap {

    /**
     * Code that catches RuntimeException around its exit swallows this, and the run then reads as
     * no exit (-1).
     */
    private static final class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    /**
     * On Java 18 and later, setSecurityManager throws UnsupportedOperationException unless the JVM
     * runs with -Djava.security.manager=allow.
     */
    @SuppressWarnings("removal")
    public static int run(Runnable code) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            code.run();
            return -1;
        } catch (Exit e) {
            return e.status;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
