package unnamed;

import android.os.SystemClock;

import com.yao.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem;

import java.util.Arrays;

/**
 * Loads one ad unit of a layer. A finished load sets loaded and calls its layer's onLoadSuccess
 * or onLoadFailed. A loaded ad stays valid for VALID_MILLIS.
 */
public abstract class AdLoader {
    public static final long VALID_MILLIS = 30 * 60 * 1000L;

    public final PositionConfigItem item;
    public final AdLoadContext context;
    public AdLayerBase layer;
    public AdLoader nextLoader;
    public boolean sequential = true;
    public boolean loading, loaded, noBid;
    public double ecpm;
    public long loadedAt;

    public AdLoader(PositionConfigItem item, AdLoadContext context) {
        this.item = item;
        this.context = context;
    }

    public abstract AdSource getSource();

    protected abstract void loadAd();

    public void startRequest() {
        loading = true;
        loaded = false;
        loadAd();
    }

    /** Ends the load; call it on the main thread, where the layer's handler runs. */
    public void finish(boolean success) {
        loading = false;
        loaded = success;
        loadedAt = SystemClock.elapsedRealtime();
        if (success) {
            layer.onLoadSuccess(this);
        } else {
            layer.onLoadFailed(this);
        }
    }

    public int getWeight() {
        return item.weight;
    }

    public String getAdId() {
        return item.adId;
    }

    public Integer getAdType() {
        return item.adType;
    }

    public int getPosition() {
        return context.position;
    }

    public int getLayerIndex() {
        return context.layerIndex;
    }

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    public double getEcpm() {
        return ecpm;
    }

    public boolean isInvalid() {
        return loaded && SystemClock.elapsedRealtime() - loadedAt > VALID_MILLIS;
    }

    /** The ad its layer filled with, while valid. */
    public AdLoader tryGetCached() {
        return layer.getFilledAd();
    }

    /** True when the ad is already in its slot's cache. */
    public boolean canCache() {
        return Arrays.asList(AdLoadManager.cache.getAds(layer.slotId, null, true)).contains(this);
    }

    public void markNoBid() {
        noBid = true;
    }
}
