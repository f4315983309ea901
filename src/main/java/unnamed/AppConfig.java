package unnamed;

/**
 * The SDK's switches, read from the global config the server sent.
 */
public final class AppConfig {
    public static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /** False while no global config has arrived. */
    public boolean isJsonBiddingEnabled() {
        GlobalConfig config = GlobalConfigManager.getGlobalConfig();
        return config != null && config.jsonBiddingEnabled;
    }
}
