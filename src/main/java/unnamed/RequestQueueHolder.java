/*
 * Lazily creates one volley queue from the application context the first time it is requested.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The SDK's one volley queue.
 */
public final class RequestQueueHolder {
    public static RequestQueue instance;

    /**
     * Synchronized so that two first callers cannot each create a queue.
     */
    public static synchronized RequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = Volley.newRequestQueue(context.getApplicationContext());
        }
        return instance;
    }
}
