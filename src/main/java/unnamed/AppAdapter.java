/*
 * Declares what the SDK asks of the host app: identity and settings, device and network facts,
 * privacy and debug state, event tracking and error reporting. AdSdk.init uses an AppConfigAdapter
 * and calls attachApplication and then setupSdk on it.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * What the SDK's base asks of the app.
 */
public interface AppAdapter {
    /**
     * AdSdk.init calls this with the application and passes its package name as resName.
     */
    void setupSdk(Context context, String resName);

    boolean isConfigMissing();

    String getAppId();

    String getPlatformId();

    List<String> getFilterEvents();

    String getAgreementUrl();

    int getEnvironment();

    void trackEvent(String event, JSONObject data);

    int getPolicyVersion();

    String getDeviceModel();

    void attachApplication(Application application);

    String getChannelName();

    String getSdkToken();

    void reportDecryptError(JSONObject data);

    boolean isPrivacyAccepted();

    boolean isInitialized();

    int getAppVersionCode();

    boolean isDebug();

    String getDeviceBrand();

    String getAndroidId();

    String getAppName();

    boolean isNetworkAvailable();

    String getServerDomain();

    String getUserAgent();

    Class<? extends BaseActivity> getMainActivityClass();

    String getSdkVersionName();

    int getSDKVersionCode();

    String getExtraInfo();
}
