/*
 * Sends the blackBox string in a POST body of {"blackBox": ...} to the device service's
 * /api/blackbox, built from NetworkConfig's base URL. The request is only queued here, and its
 * result arrives later on the given listeners.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a blackBox to the server on the SDK's volley queue; the listeners may be null.
 */
public class BlackBoxReporter {
    private final Context context;

    public BlackBoxReporter(Context context) {
        this.context = context;
    }

    public void report(String blackBox, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        try {
            String url = NetworkConfig.buildUrl(NetworkConfig.getBaseUrl(), "device_service", "/api/blackbox");
            RequestQueueHolder.getInstance(context).add(new JsonObjectRequest(Request.Method.POST, url,
                    new JSONObject().put("blackBox", blackBox), listener, errorListener));
        } catch (JSONException e) {
            // The checked JSONException from put is rethrown unchecked, so callers of report need
            // not catch it.
            throw new RuntimeException(e);
        }
    }
}
