/*
 * Sends report content as a tracked report event through ConfigUtils.
 */
package unnamed;

public final class ReportHelper {
    public static void report(String content) {
        ConfigUtils.track("report", "content", content);
    }
}
