package app.reader;

import androidx.lifecycle.ViewModel;

import app.ui2.ReaderModelSource;

/** The view model of the reader; it reads the app's texts through its ReaderModelSource. */
public final class ReaderViewModel extends ViewModel {
    public final ReaderModelSource readerModelSource;

    public ReaderViewModel(ReaderModelSource readerModelSource) {
        this.readerModelSource = readerModelSource;
    }
}
