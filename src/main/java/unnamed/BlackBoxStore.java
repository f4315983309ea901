package unnamed;

/**
 * The last blackBox with the time it was saved, and the wait recorded for requestBlackBox.
 */
public final class BlackBoxStore {

    private static PrefsStore prefs() {
        return new PrefsStore(AdSdk.getContext(), "scene_adk_black_box");
    }

    /** The time is written first, so a saved value always has its time. */
    public static void saveBlackBox(String blackBox) {
        prefs().putLong("key_save_time", System.currentTimeMillis());
        prefs().putString("key_black_box", blackBox);
    }

    public static String getBlackBox() {
        return prefs().getString("key_black_box");
    }

    /** 0 when nothing was saved. */
    public static long getSaveTime() {
        return prefs().getLong("key_save_time");
    }

    public static void recordTimeout(long timeout) {
        prefs().putLong("key_timeout", timeout);
    }

    /** 0 until a timeout is recorded. */
    public static long getTimeout() {
        return prefs().getLong("key_timeout");
    }
}
