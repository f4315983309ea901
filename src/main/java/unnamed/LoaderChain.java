package unnamed;

/**
 * A layer's candidate loader and the loader selected after it.
 */
public class LoaderChain {
    public AdLoader candidate;
    public AdLoader selected;
}
