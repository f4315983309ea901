/*
 * Turns blackbox init outcomes and load results into tracked events, each with a flag, an elapsed
 * time and a type.
 */
package unnamed;

/**
 * The blackBox's tracking events.
 */
public final class BlackBoxTracker {

    public static void trackResult(boolean success, int type, long time) {
        ConfigUtils.track("blackbox_result", "success", success, "time", time, "type", type);
    }

    /**
     * Unlike trackResult, time comes before type in this signature, so callers must keep the order
     * straight.
     */
    public static void trackInit(boolean timeout, long time, int type) {
        ConfigUtils.track("blackbox_init", "timeout", timeout, "time", time, "type", type);
    }
}
