package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The blackBox's tracking events.
 */
public final class BlackBoxTracker {

    public static void trackResult(boolean success, int type, long time) {
        track("blackbox_result", "success", success, time, type);
    }

    public static void trackInit(boolean timeout, long time, int type) {
        track("blackbox_init", "timeout", timeout, time, type);
    }

    private static void track(String event, String flagName, boolean flag, long time, int type) {
        try {
            ConfigUtils.trackEvent(event, new JSONObject().put(flagName, flag).put("time", time).put("type", type));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
