package app.catalog;

/**
 * Plain holder filled by the SAX listeners. Its fields default to null and false, except
 * needsActivation, which starts true.
 */
public final class ServiceInfo {
    public boolean authorizedRequired;
    public String serviceName;
    /**
     * Whether the looked-up service still has to be registered; cleared when it is already known
     * and activated.
     */
    public boolean needsActivation = true;
}
