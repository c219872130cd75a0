/*
 * Mutable per-ad report record: plain setters store the report key, id, code and request id, and
 * three flags mark whether the ad, its show and its click were reported.
 */
package com.vivo.ad.model;

import java.io.Serializable;

/**
 * An ad's report state: its report id and code, the request it came with, and whether its
 * show and click (and the ad itself) were already reported.
 */
public class ReportConfig implements Serializable {

    /**
     * Every field starts at its Java default (null strings, zero ints, false flags) until a setter
     * runs.
     */
    private String key;
    private int id;
    private int code;
    private String requestId;
    /**
     * The flags are volatile, so a value set on one thread is seen by reads on any other; no
     * setter checks or rejects its input.
     */
    private volatile boolean reported;
    private volatile boolean showReported;
    private volatile boolean clickReported;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public boolean isShowReported() {
        return showReported;
    }

    public void setShowReported(boolean showReported) {
        this.showReported = showReported;
    }

    public boolean isClickReported() {
        return clickReported;
    }

    public void setClickReported(boolean clickReported) {
        this.clickReported = clickReported;
    }
}
