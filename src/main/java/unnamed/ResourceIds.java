/*
 * Holds the single int resource id constant layoutResId.
 */
package unnamed;

public final class ResourceIds {
    public static final int layoutResId = 2131689546;
}
