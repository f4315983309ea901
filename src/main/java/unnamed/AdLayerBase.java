package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * One layer of an ad position's waterfall: its loaders chained from headLoader, the next layer,
 * and the tracker, fill counter, listener and slot cache it shares with the position's other layers.
 */
public abstract class AdLayerBase {
    public final AdLoadManager manager;
    public final AdLoadTracker tracker;
    public final FillCounter fillCounter;
    public final AdLoadListener loadListener;
    public final String tag = "ygsdk_AD_LOAD";
    public final String slotId, logTarget, logPrefix;
    public final int layerIndex, priority, adType, fillCount;
    public final long timeoutDelay;
    public final StringBuffer logBuffer = new StringBuffer();
    public final List<AdLoader> timeoutList = new ArrayList<>();
    public boolean timedOut, filled, fallbackUsed, timeoutReported;
    public AdLoader headLoader, selected;
    public AdLayerBase nextLayer;

    public AdLayerBase(LayerConfig config) {
        manager = config.manager;
        layerIndex = config.layerIndex;
        priority = config.priority;
        adType = config.adType;
        tracker = manager.tracker;
        fillCounter = manager.fillCounter;
        loadListener = manager.listener;
        slotId = manager.config.positionId;
        timeoutDelay = manager.config.timeout;
        fillCount = manager.config.fillCount;
        logTarget = "[" + slotId + "]";
        logPrefix = "第[" + layerIndex + "]层，";
    }

    public abstract AdLoader findFilledAd(boolean isTopLayer);

    public abstract void startLoad();

    public abstract void onLoadFailed(AdLoader adLoader);

    public abstract void onLoadSuccess(AdLoader adLoader);

    public abstract void addObserver(Observer observer);

    public abstract void requestFill();

    public abstract LoaderChain getLoaderChain();

    /** Moves the chain on once no loader of the layer is still loading and the layer has not filled. */
    public abstract void checkComplete();

    public abstract void setFinished(boolean finished);

    public void release() {
        headLoader = null;
    }

    public AdLayerBase getNext() {
        return nextLayer;
    }

    public AdLoadManager getManager() {
        return manager;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public boolean isEmpty() {
        return headLoader == null;
    }

    public void addLoader(AdLoader adLoader) {
        adLoader.layer = this;
        adLoader.nextLoader = null;
        if (headLoader == null) {
            headLoader = adLoader;
            return;
        }
        AdLoader last = headLoader;
        while (last.nextLoader != null) {
            last = last.nextLoader;
        }
        last.nextLoader = adLoader;
    }

    public void removeLoader(AdLoader adLoader) {
        if (headLoader == adLoader) {
            headLoader = adLoader.nextLoader;
            return;
        }
        for (AdLoader loader = headLoader; loader != null; loader = loader.nextLoader) {
            if (loader.nextLoader == adLoader) {
                loader.nextLoader = adLoader.nextLoader;
                return;
            }
        }
    }

    public void cacheAd(String slotId, AdLoader adLoader) {
        AdLoadManager.cache.putAd(slotId, adLoader);
    }

    /** Takes the slot's first valid cached ad if its ecpm reaches minEcpm; it counts as a fill. */
    public AdLoader pollCache(String slotId, double minEcpm) {
        AdLoader adLoader = AdLoadManager.cache.peekAd(slotId);
        if (adLoader == null || adLoader.getEcpm() < minEcpm) {
            return null;
        }
        fillCounter.increment();
        tracker.fromCache = true;
        return AdLoadManager.cache.pollAd(slotId, null, false);
    }

    /** The slot's first cached ad, left in the cache; expired ones only when allowed. */
    public AdLoader peekCache(boolean allowExpired) {
        AdLoader adLoader = allowExpired ? AdLoadManager.cache.getAd(slotId) : AdLoadManager.cache.peekAd(slotId);
        if (adLoader != null) {
            tracker.fromCache = true;
        }
        return adLoader;
    }

    /** The valid loaded ad of the list with the highest weight. */
    public AdLoader pickFromList(List<AdLoader> list) {
        AdLoader best = null;
        for (AdLoader adLoader : list) {
            if (adLoader.loaded && !adLoader.isInvalid() && (best == null || adLoader.getWeight() > best.getWeight())) {
                best = adLoader;
            }
        }
        return best;
    }

    /** The ad becomes the layer's filled ad; a layer without loaders takes it as its head. */
    public void setSelected(AdLoader adLoader) {
        selected = adLoader;
        if (headLoader == null) {
            addLoader(adLoader);
        }
    }

    public AdLoader getFilledAd() {
        return selected == null || selected.isInvalid() ? null : selected;
    }

    /** Selects the ad, or without one an ad taken from the slot's cache; false when there is none. */
    public boolean addFallback(AdLoader adLoader) {
        if (adLoader == null) {
            adLoader = pollCache(slotId, 0);
        }
        if (adLoader != null) {
            setSelected(adLoader);
        }
        return adLoader != null;
    }

    public void addRecord(AdLoader adLoader) {
        tracker.loadedAd = adLoader;
    }

    public boolean shouldNotify() {
        return tracker != null;
    }

    /** True when no loader of the layer still loading has a higher weight. */
    public boolean hasHigherWeightThanBest(AdLoader adLoader) {
        return !isLoading(adLoader.getWeight());
    }

    /** Whether a loader of the layer is still loading with a weight above minWeight. */
    public boolean isLoading(int minWeight) {
        for (AdLoader loader = headLoader; loader != null; loader = loader.nextLoader) {
            if (loader.loading && loader.getWeight() > minWeight) {
                return true;
            }
        }
        return false;
    }

    public boolean needsFill() {
        return fillCount > 0;
    }

    /** Several ads to fill: a layer whose loads all fail moves on at once. */
    public boolean isFillEnabled() {
        return fillCount > 1;
    }
}
