package app.core.registry.ads;

public interface CacheManager extends ServiceLifecycle {
}
