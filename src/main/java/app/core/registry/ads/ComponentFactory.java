/*
 * Adds no methods; implementers may override ServiceLifecycle's default callbacks.
 */
package app.core.registry.ads;

public interface ComponentFactory extends ServiceLifecycle {
}
