package unnamed;

/**
 * The ad network a loader loads from.
 */
public interface AdSource {
    String getName();
}
