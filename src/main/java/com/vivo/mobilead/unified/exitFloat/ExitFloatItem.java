package com.vivo.mobilead.unified.exitFloat;

import com.vivo.ad.model.AdData;

/**
 * One ad listed in the exit float.
 */
public class ExitFloatItem {

    private final AdData adData;

    public ExitFloatItem(AdData adData) {
        // The ad is kept as given, including null.
        this.adData = adData;
    }

    public AdData getAdData() {
        return adData;
    }
}
