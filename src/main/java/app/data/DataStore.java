package app.data;

/**
 * The app's data store (AppComponent.getDataStore()).
 * Handed out by the parent component (app.di.AppComponent); no member of it is read in the
 * recovered code.
 */
public final class DataStore {
}
