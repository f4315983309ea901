package unnamed;

/**
 * The ad source an item loads from, e.g. "Sigmob".
 */
public class AdSourceConfig {
    public final String sourceType;

    public AdSourceConfig(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }
}
