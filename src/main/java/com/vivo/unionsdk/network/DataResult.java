package com.vivo.unionsdk.network;

/**
 * What a parser makes of a server's answer: a status code, a message and the parsed data.
 */
public class DataResult {

    /**
     * The status code starts at 0, and the message and data at null, until a parser sets them.
     * Callers cast data to what the parser stored.
     */
    private int statusCode;
    private String message;
    private Object data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
