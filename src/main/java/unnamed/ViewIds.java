/*
 * Copies the resource ids for the ad and banner views into constants so that other code refers to
 * them by these names.
 */
package unnamed;

/** The views' ids: each is the R.id one. */
public final class ViewIds {
    public static final int ad_title = R.id.ad_title;
    public static final int ad_app_name = R.id.ad_app_name;
    public static final int ad_icon = R.id.ad_icon;
    /**
     * Despite its name this id belongs to the ad group; the banner group uses banner_container.
     */
    public static final int ad_banner_container = R.id.ad_banner_container;
    public static final int ad_download_button = R.id.ad_download_button;
    public static final int ad_description = R.id.ad_description;
    public static final int ad_logo = R.id.ad_logo;
    public static final int ad_label = R.id.ad_label;
    public static final int ad_image = R.id.ad_image;
    /**
     * The banner group starts here. It mirrors the ad group but has a marquee in place of the app
     * name and icon.
     */
    public static final int banner_marquee = R.id.banner_marquee;
    public static final int banner_title = R.id.banner_title;
    public static final int banner_container = R.id.banner_container;
    public static final int banner_download_button = R.id.banner_download_button;
    public static final int banner_description = R.id.banner_description;
    public static final int banner_logo = R.id.banner_logo;
    public static final int banner_label = R.id.banner_label;
    public static final int banner_image = R.id.banner_image;
}
