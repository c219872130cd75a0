/*
 * getInstance keeps one instance per SingletonHolder subclass, created on demand by reflection and
 * stored in a shared static map.
 */
package app.core.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonHolder {

    public static final class InstanceMap {
        public static Map<Class<? extends SingletonHolder>, SingletonHolder> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }

    /**
     * Synchronized on the class. If newInstance fails, for example when there is no accessible
     * no-arg constructor, null is returned and nothing is cached, so the next call tries again.
     */
    public static synchronized <E extends SingletonHolder> SingletonHolder getInstance(Class<E> cls) {
        if (InstanceMap.getInstances().containsKey(cls)) {
            return (SingletonHolder) InstanceMap.getInstances().get(cls);
        }
        SingletonHolder singletonHolder = null;
        try {
            singletonHolder = cls.newInstance();
            InstanceMap.getInstances().put(cls, singletonHolder);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return singletonHolder;
    }
}
