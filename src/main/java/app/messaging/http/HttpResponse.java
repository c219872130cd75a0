/*
 * Holds the result that HttpClientManager fills after a request. Its defaults are code 500, an
 * empty message and body, and null bytes, so a result that was never filled reads as a failure.
 * Text replies set body, and byte replies set bytes. No shown code sets timeMillis, so it stays 0.
 * toString joins body, code, timeMillis and message.
 */
package app.messaging.http;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

public class HttpResponse {
    public byte[] bytes;
    public int code = 500;
    public String message = "";
    public String body = "";
    public long timeMillis = 0;

    public byte[] getBytes() {
        return this.bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public String getBody() {
        return this.body;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return StringDecryptor.decryptToString(new byte[]{}, 117) + this.body + "'" + StringDecryptor.decryptToString(new byte[]{}, 251) + this.code + StringDecoder.decode(new byte[]{}, 91) + this.timeMillis + StringDecoder.decode(new byte[]{}, 218) + this.message + "'}";
    }
}
