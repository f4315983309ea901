/*
 * Implements the AppAdapter contract by forwarding each query to AdSdk, its params and device
 * info, GlobalConfigManager, NetworkMonitor or ConfigUtils, so callers read app, device and server
 * settings through one object. getPlatformId and getServerDomain return null when params are
 * missing. getAgreementUrl, getPolicyVersion, getChannelName and getMainActivityClass call
 * AdSdk.getParams() directly, so they need params to be set; isConfigMissing reports whether they
 * are.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * SDK 配置适配器
 */
public class AppConfigAdapter extends BaseAppAdapter implements AppAdapter {

    @Override
    public void setupSdk (Context context,String resName) {
        ResourceHelper.init(context, resName);
    }

    @Override
    public boolean isConfigMissing() {
        return AdSdk.getParams() == null;
    }

    @Override
    public String getAppId() {
        return AdSdk.getAppId();
    }

    @Override
    public String getPlatformId() {
        return AdSdk.getParams() != null ? AdSdk.getParams().getPlatformId() : null;
    }

    /**
     * Returns null when no global config is cached; otherwise returns its filterEvents list as is
     * and logs it through listToString.
     */
    @Override
    public List<String> getFilterEvents() {
        // 服务器配置是否关闭埋点
        // 埋点过滤
        List<String> filterEvents = null;
        GlobalConfig globalConfig = GlobalConfigManager.getGlobalConfig();
        if (globalConfig == null) {
            AdLog.d(null,"服务器配置是否关闭埋点：未拿到全局配置，缓存为空，请检查接口是否正确");
        } else {
            filterEvents = globalConfig.filterEvents;
            AdLog.d(null,"服务器配置过滤埋点事件上报列表：" + listToString(filterEvents));
        }
        return filterEvents;
    }

    @Override
    public String getAgreementUrl() {
        return AdSdk.getParams().getAgreementUrl();
    }

    @Override
    public int getEnvironment() {
        return AdSdk.getEnvironment();
    }

    @Override
    public void trackEvent(String event, JSONObject data) {
        ConfigUtils.trackEvent(event, data);
    }

    @Override
    public int getPolicyVersion() {
        return AdSdk.getParams().getPolicyVersion();
    }

    @Override
    public String getDeviceModel() {
        return AdSdk.getDeviceInfo().getModel();
    }

    // 辅助方法：将 List 转为字符串（用于调试）
    public final String listToString(List<?> list) {
        // Each element is followed by a comma, so a list of a and b renders as [a,b,], and a null
        // or empty list renders as [].
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (list != null && list.size() > 0) {
            for (Object item : list) {
                sb.append(item).append(",");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public void attachApplication(Application application) {
        super.attachApplication(application);
    }

    @Override
    public String getChannelName() {
        return AdSdk.getParams().getChannelName();
    }

    @Override
    public String getSdkToken() {
        return AdSdk.getSdkToken();
    }

    /**
     * Turns a decryption-failure payload into an ErrorInfo; optString yields an empty string when
     * errorMessage or errorSrc is absent.
     */
    @Override
    public void reportDecryptError(JSONObject data) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.title = "接口AES解密失败";
        errorInfo.message = data.optString("errorMessage");
        errorInfo.source = data.optString("errorSrc");
        ConfigUtils.trackError(errorInfo);
    }

    @Override
    public boolean isPrivacyAccepted() {
        return AdSdk.isPrivacyAccepted();
    }

    @Override
    public boolean isInitialized() {
        return AdSdk.isInitialized();
    }

    /**
     * In debug mode a positive pack version from DebugSettings overrides the installed version
     * code; for example, "7" returns 7. A null, "0" or negative value falls through to the
     * package's real version code, and a non-numeric string makes parseInt throw
     * NumberFormatException.
     */
    @Override
    public int getAppVersionCode() {
        Context context = AdSdk.getContext();
        if (isDebug()) {
            String packVersion = DebugSettings.getPackVersion();
            if (packVersion != null && Integer.parseInt(packVersion) > 0) {
                return Integer.parseInt(packVersion);
            }
        }
        return AppUtils.getVersionCode(context, context.getPackageName());
    }

    @Override
    public boolean isDebug() {
        return AdSdk.isDebug();
    }

    @Override
    public String getDeviceBrand() {
        return AdSdk.getDeviceInfo().getBrand();
    }


    @Override
    public String getAndroidId() {
        return AdSdk.getDeviceInfo().getAndroidId();
    }

    @Override
    public String getAppName() {
        return AdSdk.getAppName();
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkMonitor.getInstance().isAvailable();
    }

    @Override
    public String getServerDomain() {
        return AdSdk.getParams() != null ? AdSdk.getParams().getServerDomain() : null;
    }

    @Override
    public String getUserAgent() {
        return AdSdk.getUserAgent();
    }

    @Override
    public Class<? extends BaseActivity> getMainActivityClass() {
        return AdSdk.getParams().getMainActivityClass();
    }

    /**
     * The SDK version name here and the number in getSDKVersionCode are fixed literals, not read
     * from the build.
     */
    @Override
    public String getSdkVersionName() {
        return "3.0.1.1";
    }

    @Override
    public int getSDKVersionCode() {
        return 30011;
    }

    @Override
    public String getExtraInfo() {
        return "";
    }
}
