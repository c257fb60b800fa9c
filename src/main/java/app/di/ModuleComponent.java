package app.di;

import app.catalog.CatalogRepository;
import app.local.LocalDataSource;
import app.publications.LocalDataSourceFactory;
import app.publications.PublicationsModule;
import app.publications.PublicationsRepositoryFactory;
import app.repository.PublicationsRepository;
import app.storage.StorageModule;

import java.util.Objects;

public final class ModuleComponent implements CatalogComponent {
    /**
     * The catalog provider is assigned before the publications factory that receives it;
     * storageModule is used only by the local data source.
     */
    public ModuleComponent(PublicationsModule publicationsModule, StorageModule storageModule, AppComponent appComponent) {
        this.component = appComponent;
        this.catalogRepositoryProvider = new CatalogRepositoryProvider(appComponent);
        kt.d_2 localSource = this.localDataSourceProvider = kt.b_2.b(new LocalDataSourceFactory(storageModule));
        CatalogRepositoryProvider catalogRepositoryProvider = this.catalogRepositoryProvider;
        this.publicationsRepositoryProvider = kt.b_2.b(new PublicationsRepositoryFactory(publicationsModule, catalogRepositoryProvider, localSource));
    }

    public static final class CatalogRepositoryProvider implements kt.d_2 {
        public final AppComponent component;

        public CatalogRepositoryProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            // Resolved on every get(), not captured at construction; a null result throws.
            CatalogRepository catalogRepository = this.component.getCatalogRepository();
            Objects.requireNonNull(catalogRepository, "Cannot return null from a non-@Nullable component method");
            return catalogRepository;
        }
    }

    public final AppComponent component;

    public CatalogRepositoryProvider catalogRepositoryProvider;

    public kt.d_2<LocalDataSource> localDataSourceProvider;

    public kt.d_2<PublicationsRepository> publicationsRepositoryProvider;
}
