package app.core.registry.ads;

public interface CacheManager extends ServiceLifecycle {

    void reportEvent(String eventName, java.util.HashMap<String, Object> params);
}
