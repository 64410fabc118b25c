/*
 * Builds a POST request whose body carries the params, either as multipart/form-data or as a
 * url-encoded form depending on the isMultipart flag. Headers and tag come from the shared
 * newBuilder, and params keep their insertion order.
 */
package app.net.http.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/** POST: params as multipart/form-data when isMultipart, otherwise form-urlencoded. */
public class PostRequest<T> extends RequestBase<T> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    public Request build() {
        RequestBody body;
        // isMultipart must be set before execute, since build reads it only once, here.
        if (isMultipart) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            // OkHttp's MultipartBody.Builder refuses to build without parts, so an empty multipart
            // request is sent as an empty url-encoded form instead.
            body = params.urlParamsMap.isEmpty() ? new FormBody.Builder().build() : multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            // FormBody.Builder.add url-encodes each name and value; an empty map gives an empty
            // but valid body.
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        }
        // Request.Builder.url(String) throws on a malformed url, which execute reports through the
        // error callback.
        return newBuilder().url(url).post(body).build();
    }
}
