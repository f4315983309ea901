package unnamed;

import java.util.List;

/**
 * The SDK's global config, as the server sends it.
 */
public class GlobalConfig {
    public List<String> filterEvents;
    public boolean jsonBiddingEnabled;
}
