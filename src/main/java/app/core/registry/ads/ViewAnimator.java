/*
 * Three swipe-back switches: turn it on, turn it off, or set it from a boolean.
 */
package app.core.registry.ads;

public interface ViewAnimator {

    void enableSwipeBack();

    void setSwipeBackEnabled(boolean enabled);

    void disableSwipeBack();
}
