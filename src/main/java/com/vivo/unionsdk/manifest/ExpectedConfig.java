/*
 * Collects the manifest rules into separate lists by kind. The add methods sort each entry by its
 * runtime type, and the getters hand out the lists themselves, so whatever reads the rules sees
 * every later addition and can change the lists.
 */
package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/**
 * What the SDK's asset config says the manifest must (and must not) hold: activities with their
 * themes and intent filters, services, meta-data, components, and resource names the game must not
 * define.
 */
public class ExpectedConfig {

    private final ArrayList<ComponentEntry> activities = new ArrayList<>();
    private final ArrayList<ComponentEntry> forbiddenActivities = new ArrayList<>();
    private final ArrayList<ComponentEntry> forbiddenComponents = new ArrayList<>();
    private final ArrayList<ComponentBase> requiredServices = new ArrayList<>();
    private final ArrayList<ComponentBase> forbiddenServices = new ArrayList<>();
    private final ArrayList<MetaDataInfo> metaData = new ArrayList<>();
    private final ArrayList<String> drawableNames = new ArrayList<>();
    private final ArrayList<String> layoutNames = new ArrayList<>();
    private final ArrayList<String> stringNames = new ArrayList<>();

    // A required activity, service or meta-data entry.
    public void addComponent(ComponentBase component) {
        // ComponentEntry is tested first and MetaDataInfo second; anything else that is not null
        // counts as a required service. Null fails both instanceof tests, so the explicit null
        // check is what keeps it out of the service list.
        if (component instanceof ComponentEntry) {
            activities.add((ComponentEntry) component);
        } else if (component instanceof MetaDataInfo) {
            metaData.add((MetaDataInfo) component);
        } else if (component != null) {
            requiredServices.add(component);
        }
    }

    // A forbidden activity or service.
    public void addAlternateComponent(ComponentBase component) {
        // Only ComponentEntry is split out here: a MetaDataInfo or plain ComponentBase passed in
        // lands in forbiddenServices, and null is dropped.
        if (component instanceof ComponentEntry) {
            forbiddenActivities.add((ComponentEntry) component);
        } else if (component != null) {
            forbiddenServices.add(component);
        }
    }

    // A forbidden component of another kind.
    public void addOptionalComponent(ComponentEntry component) {
        // Null is ignored; duplicates are kept, as in every list here.
        if (component != null) {
            forbiddenComponents.add(component);
        }
    }

    /**
     * The three name adders feed lists whose names differ from theirs: addName fills the drawable
     * names, addAlternateName the layout names, addOptionalName the string names. None of them
     * rejects null or duplicate names.
     */
    public void addName(String drawableName) {
        drawableNames.add(drawableName);
    }

    public void addAlternateName(String layoutName) {
        layoutNames.add(layoutName);
    }

    public void addOptionalName(String stringName) {
        stringNames.add(stringName);
    }

    /**
     * Each getter returns the internal list itself, not a copy, so a caller's edits change this
     * config.
     */
    public ArrayList<ComponentEntry> getActivities() {
        return activities;
    }

    public ArrayList<ComponentEntry> getForbiddenActivities() {
        return forbiddenActivities;
    }

    public ArrayList<ComponentEntry> getForbiddenComponents() {
        return forbiddenComponents;
    }

    public ArrayList<ComponentBase> getRequiredServices() {
        return requiredServices;
    }

    public ArrayList<ComponentBase> getForbiddenServices() {
        return forbiddenServices;
    }

    public ArrayList<MetaDataInfo> getMetaData() {
        return metaData;
    }

    public ArrayList<String> getDrawableNames() {
        return drawableNames;
    }

    public ArrayList<String> getLayoutNames() {
        return layoutNames;
    }

    public ArrayList<String> getStringNames() {
        return stringNames;
    }
}
