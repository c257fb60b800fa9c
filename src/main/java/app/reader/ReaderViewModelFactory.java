package app.reader;

import app.ui2.ReaderModelSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Builds a new ReaderViewModel on every call, asking the provider for its model source each time. */
public final class ReaderViewModelFactory implements Factory<ReaderViewModel> {
    public final Provider<ReaderModelSource> readerModelSourceProvider;

    public ReaderViewModelFactory(Provider<ReaderModelSource> readerModelSourceProvider) {
        this.readerModelSourceProvider = readerModelSourceProvider;
    }

    @Override
    public ReaderViewModel get() {
        return new ReaderViewModel(readerModelSourceProvider.get());
    }
}
