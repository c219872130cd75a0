/*
 * Holds, in an instance field, a fixed array of seven classes in this order: ServiceBindings,
 * ServiceProviders, and five registry or cache classes from other packages. Each new ClassHolder
 * builds its own array.
 */
package com.zentaren.holders;

import com.service.bindings.ServiceBindings;
import com.service.providers.ServiceProviders;
import com.welnofen.ServiceRegistry;

public class ClassHolder {

    public Class[] clzz = new Class[] {ServiceBindings.class, ServiceProviders.class, ServiceRegistry.class,
            com.serviceregistry.ServiceRegistry.class, com.servicelookup.ServiceRegistry.class,
            com.talmetec.bridge.ServiceRegistry.class, com.servicecache.ServiceCache.class};
}
