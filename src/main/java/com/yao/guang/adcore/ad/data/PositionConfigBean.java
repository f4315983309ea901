package com.yao.guang.adcore.ad.data;

import java.util.List;

/**
 * An ad position's config: its slot id, each layer's timeout, how many ads to fill and its ad
 * units.
 */
public class PositionConfigBean {
    public final String positionId;
    public final long timeout;
    public int fillCount = 1;
    public final List<PositionConfigItem> items;

    public PositionConfigBean(String positionId, long timeout, PositionConfigItem... items) {
        this.positionId = positionId;
        this.timeout = timeout;
        this.items = List.of(items);
    }

    /**
     * One ad unit: its source, ad id and ad type, the layer (priority) it loads in and its weight
     * there.
     */
    public static class PositionConfigItem {
        public final String sourceType;
        public final String adId;
        public final int adType;
        public final int priority;
        public final int weight;

        public PositionConfigItem(String sourceType, String adId, int adType, int priority, int weight) {
            this.sourceType = sourceType;
            this.adId = adId;
            this.adType = adType;
            this.priority = priority;
            this.weight = weight;
        }

        public int getAdType() {
            return adType;
        }
    }
}
