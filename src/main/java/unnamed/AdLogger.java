/*
 * Forwards calls to AdLog. The log method puts the layer's logTarget and a space before the
 * message, for example "[slot] msg", and logs it at debug level.
 */
package unnamed;

/**
 * AdLog under another name, with the layer's log target.
 */
public final class AdLogger {

    public static void log(String tag, String msg, String logTarget) {
        AdLog.d(tag, logTarget + " " + msg);
    }

    public static void debug(String tag, String msg) {
        AdLog.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        AdLog.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        AdLog.warn(tag, msg);
    }
}
