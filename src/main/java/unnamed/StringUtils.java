/*
 * Maps null to an empty string and returns any other string unchanged.
 */
package unnamed;

public final class StringUtils {
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
