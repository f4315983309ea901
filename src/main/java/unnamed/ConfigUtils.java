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

    public static void trackEvent(String event, JSONObject props) {
        List<String> filterEvents = AdSdk.appAdapter.getFilterEvents();
        if (filterEvents != null && filterEvents.contains(event)) {
            return;
        }
        eventSink.track(event, props);
    }

    public static void trackError(ErrorInfo errorInfo) {
        try {
            trackEvent("sdk_error", new JSONObject()
                    .put("title", errorInfo.title)
                    .put("message", errorInfo.message)
                    .put("source", errorInfo.source));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
