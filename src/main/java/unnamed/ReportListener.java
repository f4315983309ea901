/*
 * Callback contract to check and report code locations by class and method name.
 */
package unnamed;

public interface ReportListener {
    int check(String code, String className, String methodName, boolean isProguard, boolean runtimeCheck) ;
    void report(String code, String className, String methodName);
    void report(String filePath64, String code, String className, int reason, String methodName);
}
