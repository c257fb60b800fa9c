package app.bookstore;

import com.evsanor.pressreader.android.core.ServiceManager;

import books.BooksRepository;
import kt.d_2;
import wu.a_2;

/**
 * Each get() builds a new BookManager. The repository and service manager are taken from their
 * providers at call time, so nothing is cached here.
 */
public final class ProviderFactory implements d_2 {

    public final a_2<BooksRepository> primaryProvider;
    public final a_2<ServiceManager> serviceProvider;

    public ProviderFactory(a_2<BooksRepository> primaryProvider, a_2<ServiceManager> serviceProvider) {
        this.primaryProvider = primaryProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public final Object get() {
        BooksRepository repository = primaryProvider.get();
        ServiceManager serviceManager = serviceProvider.get();
        return new BookManager(repository, serviceManager);
    }
}
