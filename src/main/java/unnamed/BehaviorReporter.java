/*
 * Declares two reporting calls that take a ReportCallback, one also given an AdLoader, and an
 * integer id.
 */
package unnamed;

public interface BehaviorReporter {

    void onLoaded(AdLoader loader, ReportCallback callback);

    void report(ReportCallback callback);

    int getBehaviorId();
}
