package unnamed;

/**
 * The host's answer for one position load.
 */
public interface AdLoadListener {
    void onAdLoaded();

    void onAdFailed(String message);
}
