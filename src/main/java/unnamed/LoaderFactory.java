package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem;

/**
 * Makes the Sigmob loader for the ad type it supports, null for any other.
 */
public final class LoaderFactory {
    public static AdLoader create(Context context, AdSourceConfig adSourceConfig, PositionConfigItem itemConfig, AdLoadListener listener, AdLoadContext adLoadContext, String sdkPartner) {
        if (itemConfig == null || itemConfig.getAdType() != SigmobLoader.AD_TYPE_REWARD_VIDEO) {
            return null;
        }
        return new SigmobLoader(itemConfig, adLoadContext);
    }
}
