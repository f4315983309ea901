/*
 * Builds event properties from alternating key and value arguments and drops events whose name is
 * in the host's filter list. Everything else goes to the shared ServerEventSink, which batches
 * events for the server. Error info is tracked as an sdk_error event, and ids are random UUID
 * strings.
 */
package unnamed;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's event tracking.
 */
public final class ConfigUtils {
    public static final EventSink eventSink = new ServerEventSink();

    /**
     * A null filter list lets every event through, while a listed name returns before the sink
     * sees it.
     */
    public static void trackEvent(String event, JSONObject props) {
        List<String> filterEvents = AdSdk.appAdapter.getFilterEvents();
        if (filterEvents != null && filterEvents.contains(event)) {
            return;
        }
        eventSink.track(event, props);
    }

    /** Tracks one event whose properties are the given keys, each followed by its value. */
    public static void track(String event, Object... keysAndValues) {
        JSONObject props = new JSONObject();
        try {
            // Pairs are read two at a time, so ("a", 1, "b", 2) yields {a:1, b:2}; each key must
            // be a String.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                props.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        trackEvent(event, props);
    }

    public static void trackError(ErrorInfo errorInfo) {
        track("sdk_error", "title", errorInfo.title, "message", errorInfo.message, "source", errorInfo.source);
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
