package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * Makes the loader of one ad source; null means it does not handle that source.
 */
public interface AdSourceFactory {
    AdLoader createLoader(Context context, AdSourceConfig adSourceConfig, PositionConfigBean.PositionConfigItem itemConfig, AdLoadListener listener, AdLoadContext adLoadContext, String sdkPartner);
}
