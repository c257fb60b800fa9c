/*
 * Holds in public fields the three inputs ModuleComponent's constructor takes: both modules and an
 * AppComponent.
 */
package app.di;

import app.publications.PublicationsModule;
import app.storage.StorageModule;

public final class ComponentBuilder {
    public PublicationsModule publicationsModule;

    public StorageModule storageModule;

    public AppComponent component;
}
