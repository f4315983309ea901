/*
 * Joins base, a slash, the service and the path into service URLs, and reads the server domain and
 * the Android ID.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

public final class NetworkConfig {

    public static String buildUrl(String base, String service, String path) {
        // For example ("B", "svc", "/api") gives "B/svc/api"; path must start with a slash.
        return base + "/" + service + path;
    }

    public static String getBaseUrl() {
        return AdSdk.appAdapter.getServerDomain();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
