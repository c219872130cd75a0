/*
 * Holds one ad source's load outcome in mutable fields. Each setter stores one value and returns
 * the same instance so calls chain, and each getter reads that value back unchanged. There is no
 * separate build step, so the object callers fill in is itself the result they pass on. Fields
 * left unset keep Java defaults (false, 0, null), except the source id.
 */
package com.vivo.mobilead.util;

/**
 * One ad source's load result, built with chained setters (callers use both setCode/setMessage
 * and setErrorCode/setErrorMsg for the same two values).
 */
public class AdResultBuilder {

    /**
     * Starts at -1 so a result whose source was never set can be told apart; setSource takes an
     * int, so getSourceId never returns null.
     */
    private Integer sourceId = -1;
    private int sourceType;
    private boolean success;
    private int code;
    private String message;
    private int sdkVersion;
    /**
     * Typed as Object so any source's raw response fits; getResponse hands it back uncast.
     */
    private Object response;
    private int[] priorityIds;
    private String requestId;
    private String extraInfo;
    private String positionId;

    public AdResultBuilder setSource(int sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public AdResultBuilder setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public AdResultBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public AdResultBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public AdResultBuilder setErrorCode(int code) {
        return setCode(code);
    }

    public AdResultBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AdResultBuilder setErrorMsg(String message) {
        return setMessage(message);
    }

    public AdResultBuilder setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public AdResultBuilder setResponse(Object response) {
        this.response = response;
        return this;
    }

    public AdResultBuilder setPriorityIds(int[] priorityIds) {
        // Keeps the caller's array itself, not a copy, so later writes to that array show through
        // getPriorityIds.
        this.priorityIds = priorityIds;
        return this;
    }

    public AdResultBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdResultBuilder setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public AdResultBuilder setPositionId(String positionId) {
        this.positionId = positionId;
        return this;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public Object getResponse() {
        return response;
    }

    public int[] getPriorityIds() {
        return priorityIds;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getPositionId() {
        return positionId;
    }
}
