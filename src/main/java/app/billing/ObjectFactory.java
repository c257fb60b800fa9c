/*
 * Builds a new BillingRepository on every get call from a CatalogRepository and a FileManager
 * taken from the two providers passed to the constructor.
 */
package app.billing;

import app.catalog.CatalogRepository;
import app.files.FileManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ObjectFactory implements Factory {
    public final Provider<CatalogRepository> firstProvider;
    public final Provider<FileManager> secondProvider;

    public ObjectFactory(Provider<CatalogRepository> catalogRepositoryProvider, Provider<FileManager> fileManagerProvider) {
        this.firstProvider = catalogRepositoryProvider;
        this.secondProvider = fileManagerProvider;
    }

    @Override
    public final Object get() {
        // Nothing is cached, so each call asks both providers again and returns a separate
        // repository.
        return new BillingRepository(this.firstProvider.get(), this.secondProvider.get());
    }
}
