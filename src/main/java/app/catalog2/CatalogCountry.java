package app.catalog2;

/**
 * A country of a service's catalog: a row of the "countries" table.
 */
public class CatalogCountry extends CatalogItem {
    public String isoCode;
    public String name;

    public CatalogCountry() {
    }

    public CatalogCountry(long serviceId, String isoCode, String name) {
        this.serviceId = serviceId;
        this.isoCode = isoCode;
        this.name = name;
    }
}
