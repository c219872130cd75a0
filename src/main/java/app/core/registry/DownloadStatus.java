/*
 * Builds one process-wide table from each service interface to its implementations. The
 * constructor instantiates every class in ClassHolder's clzz, reads its cache as a ResourceCache
 * and merges the entries; create then returns the implementation under the smallest key. A
 * registry class that fails to instantiate is skipped with a stack trace, and the others still
 * load.
 */
package app.core.registry;

import android.util.SparseArray;

import com.zentaren.holders.ClassHolder;

import java.util.HashMap;
import java.util.Map;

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
                gather(((ResourceCache) registry.newInstance()).getCache());
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
    }

    private void gather(Map<? extends Class, ? extends SparseArray<Object>> cache) {
        for (Map.Entry<? extends Class, ? extends SparseArray<Object>> entry : cache.entrySet()) {
            SparseArray<Object> gathered = services.get(entry.getKey());
            if (gathered == null) {
                gathered = new SparseArray<>();
                services.put(entry.getKey(), gathered);
            }
            SparseArray<Object> found = entry.getValue();
            for (int i = 0; i < found.size(); i++) {
                int key = found.keyAt(i);
                // On a key clash the incoming service moves to one past the largest key held, so
                // nothing already gathered is overwritten; e.g. with keys 1 and 3 held, an
                // incoming key 1 is stored at 4.
                if (gathered.indexOfKey(key) >= 0) {
                    key = gathered.keyAt(gathered.size() - 1) + 1;
                }
                gathered.put(key, found.valueAt(i));
            }
        }
    }

    public <T> T create(Class<T> type) {
        SparseArray<Object> implementations = services.get(type);
        if (implementations == null || implementations.size() == 0) {
            return null;
        }
        // SparseArray keeps its keys sorted, so valueAt(0) is the lowest-keyed service; an
        // interface with no entry, or an empty one, gives null above.
        return type.cast(implementations.valueAt(0));
    }
}
