/*
 * Declares slot-keyed storage of AdLoader instances: counting, reading, polling or listing with an
 * optional excluded loader, peeking, and storing.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface AdCacheStore extends AdCacheBase {
    int countCached(String slotId, boolean includeExpired);

    AdLoader getAd(String slotId);

    AdLoader pollAd(String slotId, @Nullable AdLoader excludeAd, boolean allowExpired);

    AdLoader[] getAds(String slotId, @Nullable AdLoader excludeAd, boolean allowExpired);

    AdLoader peekAd(String slotId);

    void putAd(String slotId, AdLoader adLoader);
}
