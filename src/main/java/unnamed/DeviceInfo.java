/*
 * Reports the device model and brand from Build, and the Android ID through NetworkConfig using
 * the given context.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {
    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getAndroidId() {
        return NetworkConfig.getAndroidId(context);
    }
}
