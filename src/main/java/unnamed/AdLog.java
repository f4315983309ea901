/*
 * Wraps android.util.Log. Each method logs at its own level, and the tag goes through
 * String.valueOf, so a null tag is logged as "null". info and debug pass on to i and d.
 */
package unnamed;

import android.util.Log;

/**
 * The SDK's log, over android.util.Log.
 */
public final class AdLog {

    /**
     * Returns AdSdk's debug flag, which is false while params is still unset.
     */
    public static boolean isDebug() {
        return AdSdk.isDebug();
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), msg);
    }

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(String.valueOf(tag), msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(String.valueOf(tag), msg);
    }

    public static void error(String tag, String msg) {
        Log.e(String.valueOf(tag), msg);
    }
}
