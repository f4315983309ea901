/*
 * Asks the config service for the global config on the shared volley queue and, on success,
 * replaces the static field with the result parsed by Gson. A failure is only logged, so any
 * earlier value is kept.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

/**
 * Fetches the global config from the server and keeps it; null until one has arrived.
 */
public final class GlobalConfigManager {
    /**
     * Volatile so that a value written by the response callback is seen by threads that read it.
     */
    public static volatile GlobalConfig globalConfig;

    public static GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public static void fetch(Context context) {
        String url = NetworkConfig.buildUrl(NetworkConfig.getBaseUrl(), "config_service", "/api/global");
        RequestQueueHolder.getInstance(context).add(new JsonObjectRequest(Request.Method.GET, url, null,
                json -> globalConfig = new Gson().fromJson(json.toString(), GlobalConfig.class),
                error -> AdLog.warn("ygsdk_CONFIG", "全局配置获取失败：" + error)));
    }
}
