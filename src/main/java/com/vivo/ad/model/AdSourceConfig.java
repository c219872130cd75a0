package com.vivo.ad.model;

/**
 * A source of a mediation pick (AdSelectionTask): its id, priority (lower goes first) and weight.
 */
public class AdSourceConfig {
    public int id;
    public int priority;
    public float weight;
}
