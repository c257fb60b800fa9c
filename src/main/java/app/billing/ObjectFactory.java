package app.billing;

import app.catalog.CatalogRepository;
import app.files.FileManager;

public final class ObjectFactory implements kt.d_2 {
    public final wu.a_2<CatalogRepository> firstProvider;
    public final wu.a_2<FileManager> secondProvider;

    public ObjectFactory(wu.a_2<CatalogRepository> catalogRepositoryProvider, wu.a_2<FileManager> fileManagerProvider) {
        this.firstProvider = catalogRepositoryProvider;
        this.secondProvider = fileManagerProvider;
    }

    @Override
    public final Object get() {
        // Builds a new BillingRepository on each get(), reading both providers at call time.
        return new BillingRepository(this.firstProvider.get(), this.secondProvider.get());
    }
}
