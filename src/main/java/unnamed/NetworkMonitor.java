/*
 * One shared instance that answers whether the active network is connected, using the system
 * ConnectivityManager and the SDK's context.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkMonitor {
    public static final NetworkMonitor instance = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AdSdk.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        return info != null && info.isConnected();
    }
}
