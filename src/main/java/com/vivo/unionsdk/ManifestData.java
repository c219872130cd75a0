package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ComponentBase;
import com.vivo.unionsdk.manifest.ComponentEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * What the installed package's manifest holds, as the package parser read it: activities, other
 * components (receivers), services, the names it declares and its meta-data.
 */
public class ManifestData {

    private final Map<String, ComponentEntry> activities = new HashMap<>();
    private final Map<String, ComponentEntry> components = new HashMap<>();
    private final Map<String, ComponentBase> services = new HashMap<>();
    private final Map<String, ComponentBase> names = new HashMap<>();
    private Bundle metaData;

    // An activity, or a declared name.
    public void addComponent(ComponentBase component) {
        if (component instanceof ComponentEntry) {
            activities.put(component.getName(), (ComponentEntry) component);
        } else if (component != null) {
            names.put(component.getName(), component);
        }
    }

    // A receiver, or a service.
    public void addSecondaryComponent(ComponentBase component) {
        if (component instanceof ComponentEntry) {
            components.put(component.getName(), (ComponentEntry) component);
        } else if (component != null) {
            services.put(component.getName(), component);
        }
    }

    public void setBundle(Bundle bundle) {
        this.metaData = bundle;
    }

    /**
     * The live maps are returned, not copies, so callers' changes show here.
     */
    public Map<String, ComponentEntry> getActivityMap() {
        return activities;
    }

    public Map<String, ComponentEntry> getComponentMap() {
        return components;
    }

    public Map<String, ComponentBase> getServiceMap() {
        return services;
    }

    /**
     * The non-ComponentEntry items given to addComponent.
     */
    public Map<String, ComponentBase> getForbiddenServiceMap() {
        return names;
    }

    /**
     * null until setBundle is called.
     */
    public Bundle getMetaData() {
        return metaData;
    }
}
