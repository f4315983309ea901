package unnamed;

/**
 * What a layer is built with: its manager, index in the chain, priority and ad type.
 */
public class LayerConfig {
    public final AdLoadManager manager;
    public final int layerIndex;
    public final int priority;
    public final int adType;

    public LayerConfig(AdLoadManager manager, int layerIndex, int priority, int adType) {
        this.manager = manager;
        this.layerIndex = layerIndex;
        this.priority = priority;
        this.adType = adType;
    }
}
