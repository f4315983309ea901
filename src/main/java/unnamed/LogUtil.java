package unnamed;

/**
 * AdLog under another name, for the game's update check.
 */
public final class LogUtil {
    public static final String TAG = "xm_hb";

    public static void info(String msg) {
        AdLog.info(TAG, msg);
    }

    public static void debug(String msg) {
        AdLog.debug(TAG, msg);
    }

    public static void error(String msg) {
        AdLog.error(TAG, msg);
    }
}
