package storage;

/**
 * Module of the core component for storage and data access. It has no state.
 */
public final class DataModule {
}
