package com.vivo.mobilead.model;

import java.io.Serializable;

/**
 * Where the landing page's back button leads, and its label.
 */
public class BackUrlInfo implements Serializable {

    /**
     * Serializable so the pair can travel in an Intent extra or a Bundle; both fields are Strings
     * and serialize as they are.
     */
    private final String backUrl;

    private final String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getBtnName() {
        return btnName;
    }
}
