/*
 * Shows a banner-style native ad on top of BaseBannerAdView, mapping the base class's element
 * getters to banner ids in the marquee layout. When that layout contains a marquee view, it is
 * styled with fixed background and text colour arrays and started on visibility changes. The style
 * has no icon, so getIconImage returns null, and release does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.pack.view.AdMarqueeView;

/**
 * @description 横幅（样式）
 */
public class NativeAdMarqueeView extends BaseBannerAdView {

    /**
     * Null when the layout has no marquee id.
     */
    public final AdMarqueeView marqueeView;

    public NativeAdMarqueeView(Context context, ViewGroup playerContainer) {
        super(context, playerContainer);
        marqueeView = rootView.findViewById(ViewIds.banner_marquee);
        // Styling is applied only when the marquee view exists in the inflated layout.
        if (marqueeView != null) {
            marqueeView.setAdMarqueeViewStyle(3);
            int[] colors = {-12919553, -569857, -11927743};
            int[] textColors = {-42663, -786638, -11796484};
            marqueeView.setMultiColors(colors, textColors);
        }
    }

    /**
     * Returns the title view as the content view, the same one getTitleText returns.
     */
    @NonNull
    @Override
    public View getContentView() {
        return rootView.findViewById(ViewIds.banner_title);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.ad_native_marquee;
    }

    @Override
    public TextView getTitleText() {
        return rootView.findViewById(ViewIds.banner_title);
    }

    /**
     * Calls MarqueeUtils.start on every visibility change, whether visible is true or false, and
     * even when marqueeView is null.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        MarqueeUtils.start(marqueeView);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(ViewIds.banner_container);
    }

    @Override
    public void release() {
    }

    @Override
    public View getDownloadButton() {
        return rootView.findViewById(ViewIds.banner_download_button);
    }

    @Override
    public TextView getDescriptionText() {
        return rootView.findViewById(ViewIds.banner_description);
    }

    @Override
    public ImageView getLogoImage() {
        return rootView.findViewById(ViewIds.banner_logo);
    }

    @Override
    public TextView getAdLabelText() {
        return rootView.findViewById(ViewIds.banner_label);
    }

    @Override
    public ImageView getMainImage() {
        return rootView.findViewById(ViewIds.banner_image);
    }

    @Override
    public ImageView getIconImage() {
        return null;
    }
}
