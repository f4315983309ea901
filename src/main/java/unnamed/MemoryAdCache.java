/*
 * Keeps each slot's ads in a list in insertion order, created on first access. Lookups filter that
 * list by an optional excluded ad and by isInvalid, and polling removes the first match. putAd
 * ignores an ad that is already present, so a list never holds duplicates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad cache in memory: per slot id, the ads in the order they were put. An ad whose
 * isInvalid() is true counts as expired.
 */
public class MemoryAdCache implements AdCacheStore {
    private final Map<String, List<AdLoader>> ads = new HashMap<>();

    private List<AdLoader> list(String slotId) {
        // Even read-only calls insert an empty list for an unknown slot id.
        return ads.computeIfAbsent(slotId, k -> new ArrayList<>());
    }

    @Override
    public int countCached(String slotId, boolean includeExpired) {
        return getAds(slotId, null, includeExpired).length;
    }

    @Override
    public AdLoader getAd(String slotId) {
        List<AdLoader> list = list(slotId);
        // Unlike peekAd, this returns the first stored ad even when it is invalid.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public AdLoader pollAd(String slotId, AdLoader excludeAd, boolean allowExpired) {
        AdLoader[] found = getAds(slotId, excludeAd, allowExpired);
        if (found.length == 0) {
            return null;
        }
        // remove(Object) drops the first equal entry, and with no duplicates that is the ad found.
        list(slotId).remove(found[0]);
        return found[0];
    }

    @Override
    public AdLoader[] getAds(String slotId, AdLoader excludeAd, boolean allowExpired) {
        List<AdLoader> found = new ArrayList<>();
        for (AdLoader adLoader : list(slotId)) {
            // The check is by identity, so a null excludeAd excludes nothing. Example: with [A
            // invalid, B], excluding B and allowExpired false gives [].
            if (adLoader != excludeAd && (allowExpired || !adLoader.isInvalid())) {
                found.add(adLoader);
            }
        }
        return found.toArray(new AdLoader[0]);
    }

    @Override
    public AdLoader peekAd(String slotId) {
        AdLoader[] found = getAds(slotId, null, false);
        return found.length == 0 ? null : found[0];
    }

    @Override
    public void putAd(String slotId, AdLoader adLoader) {
        if (!list(slotId).contains(adLoader)) {
            list(slotId).add(adLoader);
        }
    }
}
