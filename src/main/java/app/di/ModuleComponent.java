/*
 * Wires the publications data layer. The constructor wraps AppComponent.getCatalogRepository in an
 * adapter, builds a memoized LocalDataSource provider from the StorageModule, and feeds both into
 * a memoized PublicationsRepository provider built from the PublicationsModule. The order matters
 * because PublicationsRepositoryFactory takes the two providers created just before it. The
 * DoubleCheck wrappers make those two providers hand out one shared instance each, while the
 * catalog adapter asks the component again on every get.
 */
package app.di;

import app.catalog.CatalogRepository;
import app.local.LocalDataSource;
import app.publications.LocalDataSourceFactory;
import app.publications.PublicationsModule;
import app.publications.PublicationsRepositoryFactory;
import app.repository.PublicationsRepository;
import app.storage.StorageModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import java.util.Objects;

import javax.inject.Provider;

public final class ModuleComponent implements CatalogComponent {
    public ModuleComponent(PublicationsModule publicationsModule, StorageModule storageModule, AppComponent appComponent) {
        this.component = appComponent;
        this.catalogRepositoryProvider = new CatalogRepositoryProvider(appComponent);
        // Captured in a local so that this same memoized provider, not a second one, reaches the
        // repository factory.
        Provider localSource = this.localDataSourceProvider = DoubleCheck.provider(new LocalDataSourceFactory(storageModule));
        CatalogRepositoryProvider catalogRepositoryProvider = this.catalogRepositoryProvider;
        this.publicationsRepositoryProvider = DoubleCheck.provider(new PublicationsRepositoryFactory(publicationsModule, catalogRepositoryProvider, localSource));
    }

    public static final class CatalogRepositoryProvider implements Factory {
        public final AppComponent component;

        public CatalogRepositoryProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            CatalogRepository catalogRepository = this.component.getCatalogRepository();
            Objects.requireNonNull(catalogRepository, "Cannot return null from a non-@Nullable component method");
            return catalogRepository;
        }
    }

    public final AppComponent component;

    public CatalogRepositoryProvider catalogRepositoryProvider;

    public Provider<LocalDataSource> localDataSourceProvider;

    public Provider<PublicationsRepository> publicationsRepositoryProvider;
}
