/*
 * Holds one name, fixed at construction; toString prefixes the runtime class's simple name, so a
 * MetaDataInfo named x prints as MetaDataInfo{x}.
 */
package com.vivo.unionsdk.manifest;

/**
 * A manifest entry by its name.
 */
public class ComponentBase {

    private final String name;

    public ComponentBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + name + "}";
    }
}
