/*
 * Declares a pair of start and stop calls that take no arguments.
 */
package app.scene.api;

public interface Playable {

    public void start();
    public void stop();
}
