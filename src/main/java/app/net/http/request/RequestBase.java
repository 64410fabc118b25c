/*
 * Shared state of one HTTP request: its url, tag, headers, form params, multipart flag, and the
 * callback and converter of its answer. Subclasses build the OkHttp Request from these fields and
 * start from newBuilder so headers and tag are applied the same way. RequestExecutor fills
 * callback and reads converter when the request runs.
 */
package app.net.http.request;

import app.net.http.callback.JsonCallback;
import app.net.http.model.RequestHeaders;
import app.net.http.model.RequestParams;

import java.util.Map;

import okhttp3.Request;

/** One request: url, tag, headers, params, and the callback and converter of its answer. */
public abstract class RequestBase<T> {
    public final String url;
    /**
     * Attached to the OkHttp Request by newBuilder; it must be set before build is called.
     */
    public Object tag;
    public final RequestHeaders headers = new RequestHeaders();
    public final RequestParams params = new RequestParams();
    public boolean isMultipart;
    /**
     * Set by RequestExecutor.execute, so anything set here beforehand is overwritten.
     */
    public JsonCallback<T> callback;
    /**
     * Optional; when null, the callback does the response conversion.
     */
    public JsonCallback<T> converter;

    public RequestBase(String url) {
        this.url = url;
    }

    public abstract Request build();

    /**
     * Applies the tag and each header in insertion order. header() replaces any earlier value of
     * the same name, and the map already holds one value per key.
     */
    protected Request.Builder newBuilder() {
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder;
    }
}
