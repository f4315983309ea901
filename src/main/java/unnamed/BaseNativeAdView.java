/*
 * Inflates the style's layout in the constructor and adds it to the container. setNativeDate then
 * fills the title, description and main image, plus the app name and ad label when present.
 * Subclasses supply the layout id and return their views from the getters.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A native ad style: inflates getLayoutId() into rootView inside the host's container and binds
 * a NativeAdData to the views the style's getters find.
 */
public abstract class BaseNativeAdView {

    public final View rootView;

    public BaseNativeAdView(Context context, ViewGroup playerContainer) {
        // getLayoutId is called from the constructor, before the subclass's own fields are set, so
        // it must not depend on them. attachToRoot is false because the view is added on the next
        // line.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), playerContainer, false);
        playerContainer.addView(rootView);
    }

    public abstract int getLayoutId();

    public int getStyleType() {
        return 0;
    }

    @NonNull
    public abstract View getContentView();

    public TextView getAppNameText() {
        return null;
    }

    public abstract TextView getTitleText();

    public abstract TextView getDescriptionText();

    public abstract ImageView getIconImage();

    public abstract ImageView getMainImage();

    public abstract ImageView getLogoImage();

    public abstract TextView getAdLabelText();

    public abstract ViewGroup getBannerContainer();

    public abstract View getDownloadButton();

    /**
     * The title, description and main image views must not be null. App name and ad label are
     * skipped when their getters return null. Icon, logo, banner container and download button are
     * not bound here.
     */
    public void setNativeDate(NativeAdData<?> data) {
        getTitleText().setText(data.title);
        getDescriptionText().setText(data.description);
        IconInflater.load(getMainImage(), data.imageUrl);
        if (getAppNameText() != null) {
            getAppNameText().setText(data.appName);
        }
        if (getAdLabelText() != null) {
            getAdLabelText().setText(data.label);
        }
    }
}
