/*
 * Exposes a map from a Class to an int-keyed SparseArray of objects.
 */
package app.core.registry;

import android.util.SparseArray;

import java.util.HashMap;

public interface ResourceCache {
    HashMap<Class, SparseArray<Object>> getCache();
}
