/*
 * Callback that is handed one string value through onReport.
 */
package unnamed;

public interface ReportCallback {

    void onReport(String value);
}
