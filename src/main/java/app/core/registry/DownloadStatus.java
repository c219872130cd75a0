package app.core.registry;

import android.util.SparseArray;

import com.zentaren.holders.ClassHolder;

import java.util.HashMap;

/**
 * The service locator: gathers the services that the registries listed in ClassHolder hold, by the
 * interface each is registered under, and hands out the first one for an interface.
 */
public final class DownloadStatus {

    public static final DownloadStatus currentActivity = new DownloadStatus();

    private final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    private DownloadStatus() {
        for (Class registry : new ClassHolder().clzz) {
            try {
                services.putAll(((ResourceCache) registry.newInstance()).getCache());
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
    }

    public <T> T create(Class<T> type) {
        SparseArray<Object> implementations = services.get(type);
        if (implementations == null || implementations.size() == 0) {
            return null;
        }
        return type.cast(implementations.valueAt(0));
    }
}
