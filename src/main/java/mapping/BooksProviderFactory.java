/*
 * Dagger factory that builds a new BooksProvider on every get call, passing it the BooksRepository
 * its provider supplies at that moment.
 */
package mapping;

import books.BooksRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BooksProviderFactory implements Factory {
    public final Provider<BooksRepository> booksRepositoryProvider;

    public BooksProviderFactory(Provider<BooksRepository> provider) {
        this.booksRepositoryProvider = provider;
    }

    @Override
    public final Object get() {
        BooksRepository booksRepository = this.booksRepositoryProvider.get();
        return new BooksProvider(booksRepository);
    }
}
