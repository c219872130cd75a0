/*
 * Extends a named component record with a theme value and a growing list of intent filters, both
 * filled in by the package loader as it walks parsed activities; the name itself is held by the
 * base class.
 */
package com.vivo.unionsdk.manifest;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * A component entry that also records a theme and the intent filters of the
 * component.
 */
public class ComponentEntry extends ComponentBase {

    private int theme;

    /**
     * Starts empty and has no setter, so it is never null; getIntentFilters returns this same
     * list, so callers see later additions.
     */
    private ArrayList<IntentFilter> intentFilters = new ArrayList<IntentFilter>();

    public ComponentEntry(String name) {
        super(name);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 153) + getName() + StringDecryptor.decryptToString(new byte[]{}, 223) + intentFilters
                + StringDecryptor.decryptToString(new byte[]{}, 170);
    }

    public void addIntentFilter(IntentFilter filter) {
        // Null filters are dropped, so the list holds only real entries.
        if (filter != null) {
            intentFilters.add(filter);
        }
    }
}
