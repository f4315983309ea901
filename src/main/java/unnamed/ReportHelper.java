package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportHelper {
    public static void report(String content) {
        try {
            ConfigUtils.trackEvent("report", new JSONObject().put("content", content));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
