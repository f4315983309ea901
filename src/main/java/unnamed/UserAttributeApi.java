/*
 * One shared instance that posts a JSON attribute object to the user service's attribute endpoint.
 * The reply or error goes to the caller's listeners.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Posts user attributes to the server on the SDK's volley queue.
 */
public final class UserAttributeApi {
    private static final UserAttributeApi INSTANCE = new UserAttributeApi();

    public static UserAttributeApi getInstance() {
        return INSTANCE;
    }

    public void upload(JSONObject attributes, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = NetworkConfig.buildUrl(NetworkConfig.getBaseUrl(), "user_service", "/api/attribute");
        // Volley delivers the listeners on the main thread, and the server base comes from the
        // host adapter's domain.
        RequestQueueHolder.getInstance(AdSdk.getContext()).add(new JsonObjectRequest(Request.Method.POST, url, attributes, listener, errorListener));
    }
}
