package app.catalog2;

/**
 * Base of the catalog's lookup items (categories): the service whose catalog lists the item.
 */
public class CatalogItem {
    public long serviceId;
}
