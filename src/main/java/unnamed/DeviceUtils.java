package unnamed;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {
    public static String getUserAgent() {
        return AdSdk.getUserAgent();
    }

    /** The advertising identifier the system settings hold; null where the device has none. */
    public static String getIfa(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "advertising_id");
    }
}
