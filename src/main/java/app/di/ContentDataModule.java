package app.di;

/**
 * Module of the content component for its data sources. It has no state.
 */
public final class ContentDataModule {
}
