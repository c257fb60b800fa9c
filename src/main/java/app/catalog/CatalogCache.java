package app.catalog;

/**
 * The app's cache of catalog data (AppComponent.getCatalogCache()).
 * Handed out by the parent component (app.di.AppComponent); no member of it is read in the
 * recovered code.
 */
public final class CatalogCache {
}
