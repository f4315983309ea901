package unnamed;

/**
 * The content of one native ad; ad is the network's own ad object.
 */
public class NativeAdData<T> {
    public T ad;
    public String title;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String appName;
    public String label;
}
