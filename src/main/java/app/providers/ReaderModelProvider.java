package app.providers;

import app.ui2.ReaderModelSource;

/**
 * Each get() call builds a new AccountViewModel around whatever modelProvider.get() returns at
 * that moment.
 */
public final class ReaderModelProvider implements kt.d_2 {
    public final wu.a_2<ReaderModelSource> modelProvider;

    public ReaderModelProvider(wu.a_2<ReaderModelSource> modelProvider) {
        this.modelProvider = modelProvider;
    }

    @Override
    public Object get() {
        return new AccountViewModel(modelProvider.get());
    }
}
