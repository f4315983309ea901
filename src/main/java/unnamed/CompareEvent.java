package unnamed;

/**
 * Sent to a layer's bidding observers: its type, an ecpm and the layer that sent it.
 */
public class CompareEvent {
    public final String type;
    public double ecpm;
    public AdLayerBase source;

    public CompareEvent(String type) {
        this.type = type;
    }
}
