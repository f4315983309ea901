/*
 * Builds a GET through chained calls and runs it asynchronously on one shared OkHttp client. A
 * non-2xx status or a read error goes down the failure path, and both outcomes are re-posted to
 * the main thread, always with id 0.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An okhttp GET whose answer reaches the callback on the main thread.
 */
public final class HttpUtils {
    /**
     * Shared so that every request reuses one connection pool and dispatcher.
     */
    static final OkHttpClient client = new OkHttpClient();
    private String url;

    public static HttpUtils get() {
        return new HttpUtils();
    }

    public HttpUtils url(String url) {
        this.url = url;
        return this;
    }

    public HttpUtils build() {
        return this;
    }

    public void execute(TextResponseCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                TaskRunner.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes the body whether reading it succeeds or throws.
                try (ResponseBody body = response.body()) {
                    // A 404, for example, becomes IOException("HTTP 404") and reaches onError
                    // instead of onResponse.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String text = body.string();
                    TaskRunner.post(() -> callback.onResponse(text, 0));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
