/*
 * Shows a large-image native ad. It supplies the big-image layout and maps each element getter the
 * base class asks for to a view id inside rootView, so BaseNativeAdView can fill them. After the
 * base class binds the ad data, the icon is bound separately through IconInflater.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * @description 大图样式
 */
public class NativeAdBigImageView extends BaseNativeAdView {

    public NativeAdBigImageView(Context context, ViewGroup playerContainer) {
        super(context, playerContainer);
    }

    @Override
    public int getStyleType() {
        return 1;
    }

    /**
     * Returns the title view as the content view, the same view getTitleText returns.
     */
    @NonNull
    @Override
    public View getContentView() {
        return rootView.findViewById(ViewIds.ad_title);
    }

    @Override
    public TextView getAppNameText() {
        return rootView.findViewById(ViewIds.ad_app_name);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.ad_native_big_image;
    }

    @Override
    public TextView getTitleText() {
        return rootView.findViewById(ViewIds.ad_title);
    }

    @Override
    public ImageView getIconImage() {
        return rootView.findViewById(ViewIds.ad_icon);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(ViewIds.ad_banner_container);
    }

    @Override
    public View getDownloadButton() {
        return rootView.findViewById(ViewIds.ad_download_button);
    }

    @Override
    public TextView getDescriptionText() {
        return rootView.findViewById(ViewIds.ad_description);
    }

    @Override
    public ImageView getLogoImage() {
        return rootView.findViewById(ViewIds.ad_logo);
    }

    @Override
    public TextView getAdLabelText() {
        return rootView.findViewById(ViewIds.ad_label);
    }

    /**
     * The icon is bound after super.setNativeDate and is skipped when the layout has no icon view.
     */
    @Override
    public void setNativeDate(NativeAdData<?> data) {
        super.setNativeDate(data);
        // 展示应用图标
        ImageView iconImageView = getIconImage();
        if (iconImageView != null) {
            new IconInflater(iconImageView).bind(data);
        }
    }

    @Override
    public ImageView getMainImage() {
        return rootView.findViewById(ViewIds.ad_image);
    }
}
