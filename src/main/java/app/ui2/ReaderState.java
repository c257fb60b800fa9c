package app.ui2;

/**
 * The state of the reader (AppComponent.getReaderState()).
 * Handed out by the parent component (app.di.AppComponent); no member of it is read in the
 * recovered code.
 */
public final class ReaderState {
}
