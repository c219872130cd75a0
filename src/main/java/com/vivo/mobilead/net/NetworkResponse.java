package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/**
 * A response body with its headers, as HttpRequest hands it to a request's parseResponse.
 * The body is reachable as stream and as inputStream; charset is taken from Content-Type.
 */
public class NetworkResponse {

    public final InputStream stream;

    /**
     * stream and inputStream are the same object, so reading through one consumes the other.
     */
    public final InputStream inputStream;

    public final Map<String, String> headers;

    public final String charset;

    public NetworkResponse(InputStream stream, Map<String, String> headers) {
        this.stream = stream;
        this.inputStream = stream;
        this.headers = headers;
        this.charset = parseCharset(headers);
    }

    private static String parseCharset(Map<String, String> headers) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // The header name is matched ignoring case; the first Content-Type entry the map
            // yields is the one used.
            if (entry.getKey() != null && "content-type".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null) {
                for (String part : entry.getValue().split(";")) {
                    String p = part.trim();
                    // Matches "charset=" ignoring case: "text/html; Charset=UTF-8" gives "UTF-8".
                    // Quotes are kept, so charset="utf-8" comes back with its quotes.
                    if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                        return p.substring(8).trim();
                    }
                }
            }
        }
        // null when there are no headers, no Content-Type or no charset parameter.
        return null;
    }
}
