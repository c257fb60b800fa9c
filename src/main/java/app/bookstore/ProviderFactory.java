/*
 * Dagger factory whose get builds a new BookManager on each call, taking a BooksRepository and
 * then a ServiceManager from their providers.
 */
package app.bookstore;

import com.evsanor.pressreader.android.core.ServiceManager;

import books.BooksRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProviderFactory implements Factory {

    public final Provider<BooksRepository> primaryProvider;
    public final Provider<ServiceManager> serviceProvider;

    public ProviderFactory(Provider<BooksRepository> primaryProvider, Provider<ServiceManager> serviceProvider) {
        this.primaryProvider = primaryProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public final Object get() {
        BooksRepository repository = primaryProvider.get();
        ServiceManager serviceManager = serviceProvider.get();
        // Nothing is cached here, so every get returns a separate BookManager.
        return new BookManager(repository, serviceManager);
    }
}
