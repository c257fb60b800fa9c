package app.di;

/**
 * Module of the content component. It has no state.
 */
public final class ContentModule {
}
