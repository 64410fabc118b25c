/*
 * Builds a GET request that appends the form params to the url's query string.
 */
package app.net.http.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** GET: params go into the query. */
public class GetRequest<T> extends RequestBase<T> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    public Request build() {
        // HttpUrl.get throws on a malformed url; execute catches that and reports it as an error.
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        // Params are added in insertion order after any query already in the url. For example, a
        // url with query x=1 plus param b=2 ends with query x=1&b=2, and addQueryParameter
        // percent-encodes each pair.
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
            httpUrl.addQueryParameter(e.getKey(), e.getValue());
        }
        return newBuilder().url(httpUrl.build()).get().build();
    }
}
