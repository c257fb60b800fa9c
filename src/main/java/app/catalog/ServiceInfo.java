package app.catalog;

/**
 * Plain holder filled by the SAX listeners. Its fields default to null and false.
 */
public final class ServiceInfo {
    public boolean authorizedRequired;
    public String serviceName;
}
