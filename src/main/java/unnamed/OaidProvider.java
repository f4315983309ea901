package unnamed;

/**
 * Hands out the device's OAID, which comes from the device vendor's service: the host implements it.
 */
public interface OaidProvider {
    String getOaid();
}
