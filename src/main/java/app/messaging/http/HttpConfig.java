/*
 * Holds the connect, read and write timeouts, in seconds and 60 each by default, that
 * HttpClientManager applies to its client. It also holds a params map that LinkedHashMap keeps in
 * insertion order. toString joins all four fields.
 */
package app.messaging.http;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {
    public int connectTimeout = 60;
    public Map<String, String> params = new LinkedHashMap<>();
    public int readTimeout = 60;
    public int writeTimeout = 60;

    @Override
    public String toString() {
        return StringDecryptor.decryptToString(new byte[]{}, 117) + connectTimeout + StringDecryptor.decryptToString(new byte[]{}, 239) + params + StringDecryptor.decryptToString(new byte[]{}, 213) + readTimeout + StringDecoder.decode(new byte[]{}, 209) + writeTimeout + "}";
    }
}
