package app.di;

/**
 * Module of the core component for search (the search repository and view models). It has no
 * state; the factories build what it binds.
 */
public final class SearchModule {
}
