package app.net.http.model;

import java.util.LinkedHashMap;

/** Request headers of one call (OkGo-2-style client over OkHttp). */
public class RequestHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    /**
     * A repeated key replaces the earlier value, and the insertion order is kept for sending.
     */
    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public void putAll(RequestHeaders headers) {
        headersMap.putAll(headers.headersMap);
    }
}
