package app.net.http.model;

import java.util.LinkedHashMap;

/** Form parameters of one call, sent url-encoded, multipart or as the query of a GET. */
public class RequestParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, Object value) {
        // Stores the value's text, so a null value becomes the string "null".
        urlParamsMap.put(key, String.valueOf(value));
    }
}
