package app.di;

/**
 * Module of bindings shared by the core component and several feature components. It
 * has no state; the components build what it binds.
 */
public final class CommonModule {
}
