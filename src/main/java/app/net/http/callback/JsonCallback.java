package app.net.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/** Answer of a call, delivered on the main thread; as converter it gives the body as a String. */
public abstract class JsonCallback<T> {
    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    @SuppressWarnings("unchecked")
    public T convertResponse(Response response) throws Exception {
        return (T) response.body().string();
    }
}
