package app.di;

/**
 * Module of the core component for support services. It has no state.
 */
public final class SupportModule {
}
