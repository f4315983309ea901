package unnamed;

/**
 * Base type of the ad caches.
 */
public interface AdCacheBase {
}
