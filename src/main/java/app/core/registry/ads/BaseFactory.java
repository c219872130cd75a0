/*
 * Adds no methods; implementers may override ServiceLifecycle's default callbacks.
 */
package app.core.registry.ads;

public interface BaseFactory extends ServiceLifecycle {
}
