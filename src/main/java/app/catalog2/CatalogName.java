package app.catalog2;

/**
 * A named entry of a service's catalog, listed by its name (see app.data.NameComparator).
 */
public class CatalogName {
    public String name;

    public CatalogName() {
    }

    public CatalogName(String name) {
        this.name = name;
    }
}
