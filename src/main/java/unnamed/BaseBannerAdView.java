package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A banner style of native ad: onVisibilityChanged is called each time the ad view is shown or
 * hidden (checked at every layout of its window).
 */
public abstract class BaseBannerAdView extends BaseNativeAdView {

    private boolean shown;

    public BaseBannerAdView(Context context, ViewGroup playerContainer) {
        super(context, playerContainer);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (rootView.isShown() != shown) {
                shown = !shown;
                onVisibilityChanged(shown);
            }
        });
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public abstract void release();
}
