package com.vivo.ad.model;

/**
 * An ad platform of the mediation config: its id and name.
 */
public class AdPlatform {
    public int id;
    public String name;
}
