/*
 * Reads the debug pack version from private shared preferences, giving null when nothing is stored
 * under that key.
 */
package unnamed;

import android.content.Context;

/**
 * The SDK's debug settings.
 */
public final class DebugSettings {
    public static final String PREFS_NAME = "ygsdk_debug_settings";
    public static final String KEY_PACK_VERSION = "pack_version";

    public static String getPackVersion() {
        return AdSdk.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_PACK_VERSION, null);
    }
}
