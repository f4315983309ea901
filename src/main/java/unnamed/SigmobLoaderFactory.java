/*
 * Creates an ad loader only when the source config's type matches the expected string, ignoring
 * case, and otherwise returns null. Building the loader is left to LoaderFactory.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * Sigmob Loader Factory
 */
public class SigmobLoaderFactory implements AdSourceFactory {

    @Override
    public AdLoader createLoader(Context context, AdSourceConfig adSourceConfig, PositionConfigBean.PositionConfigItem itemConfig, AdLoadListener listener, AdLoadContext adLoadContext, String sdkPartner) {
        String sourceType = "";
        // A null config leaves the source type empty, so the type check below returns null.
        if (adSourceConfig != null) {
            sourceType = adSourceConfig.getSourceType();
        }

        int adType = -1;
        if (itemConfig != null) {
            adType = itemConfig.getAdType();
        }

        // The partner name is built into the log tag, so each partner's load logs can be filtered
        // apart.
        String logTag = "ygsdk_AD_LOAD_" + sdkPartner + "_DEBUGGING";
        AdLog.info(logTag, "start create Sigmob Loader source :" + sourceType + ", adType : " + adType);

        if (!sourceType.equalsIgnoreCase("Sigmob")) {
            AdLog.warn(logTag, "sourceType : " + sourceType + " is not Sigmob, return");
            return null;
        }

        AdLoader loader = LoaderFactory.create(context, adSourceConfig, itemConfig, listener, adLoadContext, sdkPartner);
        if (loader != null) {
            AdLog.info(logTag, "Sigmob loader create success :" + loader.getClass().getSimpleName());
        } else {
            // A null loader from LoaderFactory means the ad type is not supported; the null is
            // returned to the caller as is.
            AdLog.error(logTag, "Sigmob loader create failed, adType :" + adType + " is not support in this version");
        }
        return loader;
    }
}
