package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The record of one position load: its log lines, the last loaded ad and whether the ad came
 * from the cache. reportFill sends the log as an event.
 */
public class AdLoadTracker {
    public final List<String> lines = new ArrayList<>();
    public boolean fromCache;
    public AdLoader loadedAd;

    public void log(String line) {
        lines.add(line);
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public AdLoader getLoadedAd() {
        return loadedAd;
    }

    public void reportFill(String slotId) {
        ConfigUtils.track("ad_fill", "position_id", slotId, "log", String.join("; ", lines));
    }
}
