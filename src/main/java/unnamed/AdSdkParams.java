/*
 * Carries the host's settings for AdSdk.init as public fields that the host fills directly. AdSdk
 * reads some of them as fields and others through getters. Any field left unset keeps its Java
 * default: null, 0 or false.
 */
package unnamed;

/**
 * What the host app fills before AdSdk.init.
 */
public class AdSdkParams {
    public String appId;
    public String platformId;
    public String agreementUrl;
    public int policyVersion;
    public String channelName;
    public String serverDomain;
    public int environment;
    public String sdkToken;
    public boolean privacyAccepted;
    public boolean debug;
    /**
     * The bound requires BaseActivity or a subclass of it.
     */
    public Class<? extends BaseActivity> mainActivityClass;
    public Class<?> launchActivity;
    public OaidProvider oaidProvider;

    public String getPlatformId() {
        return platformId;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public int getPolicyVersion() {
        return policyVersion;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getServerDomain() {
        return serverDomain;
    }

    public Class<? extends BaseActivity> getMainActivityClass() {
        return mainActivityClass;
    }
}
