/*
 * Appends each event to a pending JSON array and schedules at most one main-thread flush per
 * batch. The flush posts all pending events in one request to the event service and starts a new
 * array. The request's response and errors are ignored.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps tracked events and posts them to the server as one batch.
 */
public class ServerEventSink implements EventSink {
    private JSONArray events = new JSONArray();
    private boolean flushPosted;

    @Override
    public synchronized void track(String event, JSONObject properties) {
        try {
            events.put(new JSONObject().put("event", event).put("properties", properties));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        if (!flushPosted) {
            // Events tracked before the posted flush runs join the same batch, so three
            // back-to-back track calls produce one POST.
            flushPosted = true;
            TaskRunner.post(this::flush);
        }
    }

    @Override
    public synchronized void flush() {
        // Cleared first so that an event tracked after this flush schedules a new one.
        flushPosted = false;
        if (events.length() == 0) {
            return;
        }
        try {
            String url = NetworkConfig.buildUrl(NetworkConfig.getBaseUrl(), "event_service", "/api/track");
            JSONObject body = new JSONObject().put("events", events);
            RequestQueueHolder.getInstance(AdSdk.getContext()).add(new JsonObjectRequest(Request.Method.POST, url, body, null, null));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        events = new JSONArray();
    }
}
