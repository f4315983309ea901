package unnamed;

/**
 * A loader's place in the waterfall: its layer and its position in that layer.
 */
public class AdLoadContext {
    public final int layerIndex;
    public final int position;

    public AdLoadContext(int layerIndex, int position) {
        this.layerIndex = layerIndex;
        this.position = position;
    }
}
