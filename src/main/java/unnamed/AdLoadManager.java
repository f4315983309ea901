package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Loads one ad position: the host makes it with the position's config and a listener, and calls
 * load. It builds one layer per priority (lowest first), each with the loaders the registered
 * factories make for its items, and starts the first layer. The layers report back to it.
 */
public class AdLoadManager {
    /** Asked in order for each item's loader; a factory that answers null does not handle it. */
    public static final List<AdSourceFactory> factories = new ArrayList<>(List.of(new SigmobLoaderFactory()));
    /** The ad cache of all positions, kept by slot id. */
    public static AdCacheStore cache = new MemoryAdCache();

    public final PositionConfigBean config;
    public final AdLoadListener listener;
    public final AdLoadTracker tracker = new AdLoadTracker();
    public final FillCounter fillCounter = new FillCounter();
    public AdLayerBase firstLayer;

    public AdLoadManager(PositionConfigBean config, AdLoadListener listener) {
        this.config = config;
        this.listener = listener;
        TreeMap<Integer, List<PositionConfigItem>> layers = new TreeMap<>();
        for (PositionConfigItem item : config.items) {
            layers.computeIfAbsent(item.priority, k -> new ArrayList<>()).add(item);
        }
        AdLayerBase last = null;
        for (List<PositionConfigItem> items : layers.values()) {
            int index = last == null ? 0 : last.layerIndex + 1;
            AdLayerBase layer = new WaterfallLayer(new LayerConfig(this, index, items.get(0).priority, items.get(0).adType));
            for (int i = 0; i < items.size(); i++) {
                AdLoader loader = createLoader(items.get(i), new AdLoadContext(index, i));
                if (loader != null) {
                    layer.addLoader(loader);
                }
            }
            if (last == null) {
                firstLayer = layer;
            } else {
                last.nextLayer = layer;
            }
            last = layer;
        }
    }

    private AdLoader createLoader(PositionConfigItem item, AdLoadContext context) {
        for (AdSourceFactory factory : factories) {
            AdLoader loader = factory.createLoader(AdSdk.getContext(), new AdSourceConfig(item.sourceType), item, listener, context, item.sourceType);
            if (loader != null) {
                return loader;
            }
        }
        AdLog.warn("ygsdk_AD_LOAD", "no loader for " + item.sourceType + " " + item.adId);
        return null;
    }

    public void load() {
        firstLayer.startLoad();
    }

    public AdLayerBase getFirstLayer() {
        return firstLayer;
    }

    public void onLayerStart(int adType) {
        ConfigUtils.track("ad_layer_start", "position_id", config.positionId, "ad_type", adType);
    }

    /** Reports the position's ad unit request. */
    public void notifyFill(int adType) {
        ConfigUtils.track("ad_unit_request", "position_id", config.positionId, "ad_type", adType);
    }
}
