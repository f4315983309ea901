package unnamed;

import okhttp3.Call;

/**
 * The answer of an HttpUtils request, as text, on the main thread.
 */
public abstract class TextResponseCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
