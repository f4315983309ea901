package unnamed;

/**
 * The host's service time, in ms; the host registers it with ServiceLocator.
 */
public interface ServiceTimeInfo {

    long getServiceTime();
}
