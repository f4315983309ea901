/*
 * Holds an AdRequest together with an untyped payload object in two final fields.
 */
package unnamed;

public final class AdRequestPair {
    public final AdRequest request;
    public final Object payload;

    public AdRequestPair(AdRequest request, Object payload) {
        this.request = request;
        this.payload = payload;
    }
}
