package com.sigmob.stub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for the Sigmob ad SDK, which no registry serves. load answers later, on its own
 * thread, loaded(ecpm) or failed, as the settings say for the placement (fill or not, ecpm, delay).
 * A placement without a setting fails.
 */
public final class SigmobAds {
    public static final Map<String, Setting> settings = new ConcurrentHashMap<>();

    public record Setting(boolean fill, double ecpm, long delayMillis) {
    }

    public interface Callback {
        void loaded(double ecpm);

        void failed(String error);
    }

    public static void load(String placementId, Callback callback) {
        Setting setting = settings.get(placementId);
        new Thread(() -> {
            try {
                Thread.sleep(setting == null ? 0 : setting.delayMillis());
            } catch (InterruptedException e) {
                return;
            }
            if (setting != null && setting.fill()) {
                callback.loaded(setting.ecpm());
            } else {
                callback.failed("no fill for " + placementId);
            }
        }).start();
    }
}
