/*
 * Holds a failed load's error code and message, request id, token, show priorities and an ad id.
 * Every field can be changed through its setter after construction.
 */
package com.vivo.ad.model;

/**
 * A failed ad load or preload: the SDK's error code and message, the request it belongs to,
 * the ad's token and the show priorities the server sent.
 */
public class AdError {

    private int errorCode;
    private String errorMsg;
    private String requestId;
    private String token;
    private int[] showPriority;
    private String adId;

    /**
     * This form delegates with a null showPriority, so getShowPriority returns null for errors
     * built this way.
     */
    public AdError(int errorCode, String errorMsg, String requestId, String token) {
        this(errorCode, errorMsg, requestId, token, null);
    }

    /**
     * Neither constructor sets adId, so getADID returns null until setADID is called.
     */
    public AdError(int errorCode, String errorMsg, String requestId, String token, int[] showPriority) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.token = token;
        this.showPriority = showPriority;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the stored array itself rather than a copy, so changing its elements changes this
     * error's priorities.
     */
    public int[] getShowPriority() {
        return showPriority;
    }

    public void setShowPriority(int[] showPriority) {
        this.showPriority = showPriority;
    }

    public void setADID(String adId) {
        this.adId = adId;
    }

    public String getADID() {
        return adId;
    }
}
