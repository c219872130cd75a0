/*
 * An interface with no methods; implementing it adds no obligations.
 */
package app.core.registry.ads;

public interface SensorManager2 {
}
