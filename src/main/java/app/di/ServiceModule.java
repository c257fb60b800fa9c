package app.di;

/**
 * Module of the service component. It has no state.
 */
public final class ServiceModule {
}
