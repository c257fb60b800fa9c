package modules;

/**
 * Module of the core component for context-bound services (navigation). It has no state.
 */
public final class ContextModule {
}
