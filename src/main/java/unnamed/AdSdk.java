/*
 * Keeps the SDK's process-wide state in static fields that init sets: the application, the host's
 * params and the app adapter. Other SDK code reads this state through the static getters. Most
 * getters dereference params or application without a check, so init must run before they are
 * called.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

/**
 * The SDK's start: the host app calls init once with its application and filled params.
 */
public class AdSdk {

    public static AdSdk instance;
    public static Application application;
    public static AdSdkParams params;
    public static AppAdapter appAdapter;

    /**
     * Stores application and params first, so getContext and getParams already work in the steps
     * that follow. instance is set just after MMKV is initialized, so isInitialized turns true
     * before the adapter setup, the global config fetch and the black box setup have run.
     */
    public static void init(Application app, AdSdkParams sdkParams) {
        application = app;
        params = sdkParams;
        MMKV.initialize(app);
        instance = new AdSdk();
        Utils.init(app);
        AppConfigAdapter adapter = new AppConfigAdapter();
        adapter.attachApplication(app);
        adapter.setupSdk(app, app.getPackageName());
        // The adapter is published only after attachApplication and setupSdk have run on it.
        appAdapter = adapter;
        GlobalConfigManager.fetch(app);
        BlackBoxManager.initialize(app);
    }

    public static AdSdk getInstance() {
        return instance;
    }

    public Class<?> getLaunchActivity() {
        return params.launchActivity;
    }

    public static Context getContext() {
        return application;
    }

    public static AdSdkParams getParams() {
        return params;
    }

    /**
     * Unlike most getters, this one allows params to be null and then returns null.
     */
    public static String getAppId() {
        return params != null ? params.appId : null;
    }

    public static int getEnvironment() {
        return params.environment;
    }

    /**
     * Builds a new DeviceInfo on each call.
     */
    public static DeviceInfo getDeviceInfo() {
        return new DeviceInfo(application);
    }

    public static String getSdkToken() {
        return params.sdkToken;
    }

    public static boolean isPrivacyAccepted() {
        return params.privacyAccepted;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static boolean isDebug() {
        // Returns false until params is set, then follows the host's debug flag.
        return params != null && params.debug;
    }

    public static String getAppName() {
        return application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
    }

    public static String getUserAgent() {
        return WebSettings.getDefaultUserAgent(application);
    }

    public static OaidProvider getOaidProvider() {
        return params.oaidProvider;
    }
}
