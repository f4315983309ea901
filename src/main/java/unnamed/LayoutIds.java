package unnamed;

/** The layouts' ids: each is the R.layout one. */
public final class LayoutIds {
    public static final int ad_native_big_image = R.layout.ad_native_big_image;
    public static final int ad_native_marquee = R.layout.ad_native_marquee;
}
