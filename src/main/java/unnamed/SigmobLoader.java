package unnamed;

import com.sigmob.stub.SigmobAds;
import com.yao.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem;

/**
 * Loads the item's Sigmob placement; the answer is handed to the layer on the main thread.
 */
public class SigmobLoader extends AdLoader {
    /** The ad type it loads: reward video. */
    public static final int AD_TYPE_REWARD_VIDEO = 1;
    public static final AdSource SOURCE = () -> "Sigmob";

    public SigmobLoader(PositionConfigItem item, AdLoadContext context) {
        super(item, context);
    }

    @Override
    public AdSource getSource() {
        return SOURCE;
    }

    @Override
    protected void loadAd() {
        SigmobAds.load(getAdId(), new SigmobAds.Callback() {
            @Override
            public void loaded(double price) {
                TaskRunner.post(() -> {
                    ecpm = price;
                    finish(true);
                });
            }

            @Override
            public void failed(String error) {
                AdLog.warn("ygsdk_AD_LOAD", "Sigmob " + getAdId() + " failed: " + error);
                TaskRunner.post(() -> finish(false));
            }
        });
    }
}
