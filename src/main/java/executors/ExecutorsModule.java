package executors;

/**
 * Module of the core component for executors. It has no state.
 */
public final class ExecutorsModule {
}
