/*
 * Dagger factory that builds a new AccountViewModel on each get call, from whatever
 * ReaderModelSource modelProvider supplies.
 */
package app.providers;

import app.ui2.ReaderModelSource;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderModelProvider implements Factory {
    public final Provider<ReaderModelSource> modelProvider;

    public ReaderModelProvider(Provider<ReaderModelSource> modelProvider) {
        this.modelProvider = modelProvider;
    }

    @Override
    public Object get() {
        return new AccountViewModel(modelProvider.get());
    }
}
