/*
 * Runs one RequestBase over the shared OkHttp client and hands the outcome to a JsonCallback on
 * the main thread. execute stores the callback on the request, builds the OkHttp Request, and
 * enqueues it. The response is checked for an HTTP success code and converted on OkHttp's
 * background thread. Success and every failure path (build error, network error, non-2xx status,
 * conversion exception) are then posted to the main looper, so callbacks never run on the network
 * thread.
 */
package app.net.http.call;

import app.logging.DebugLogger;
import app.net.http.callback.JsonCallback;
import app.net.http.request.RequestBase;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/** Sends a request with OkHttp in the background and delivers its answer on the main thread. */
public class RequestExecutor<T> {
    /** The one client of the app; a run or a test may replace it (e.g. to reach a local server). */
    public static OkHttpClient client = new OkHttpClient();

    /**
     * The request whose build() produces the call and whose url appears in error messages.
     */
    public final RequestBase<T> request;

    public RequestExecutor(RequestBase<T> request) {
        this.request = request;
    }

    public void execute(JsonCallback<T> callback) {
        request.callback = callback;
        // A separate converter on the request takes precedence; without one, the callback's own
        // convertResponse turns the body into T.
        JsonCallback<T> converter = request.converter != null ? request.converter : callback;
        Call call;
        // build() can throw, for example on a malformed url. That case is reported through fail
        // with a null call and response, and nothing is enqueued.
        try {
            call = client.newCall(request.build());
        } catch (Exception e) {
            fail(null, null, e, callback);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, null, e, callback);
            }

            // Runs on an OkHttp worker thread, so the body is read and converted here, off the
            // main thread.
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any non-2xx status becomes an IOException and goes down the same error path
                    // as conversion failures.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + request.url);
                    }
                    T result = converter.convertResponse(response);
                    // The result is computed before posting, so only the already converted value
                    // crosses to the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result, call, response));
                } catch (Exception e) {
                    fail(call, response, e, callback);
                } finally {
                    // The response is closed here, before the posted callback runs. Callbacks can
                    // still use its code and headers but not its body.
                    response.close();
                }
            }
        });
    }

    /**
     * Logs the url and exception and posts onError to the main thread; call and response are null
     * when the failure happened before or without a response.
     */
    private void fail(Call call, Response response, Exception e, JsonCallback<T> callback) {
        Log.e(DebugLogger.tag, request.url + ": " + e);
        DebugLogger.logException(e);
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(call, response, e));
    }
}
