package modules;

/**
 * Module of the app component for caches. It has no state.
 */
public final class CacheModule {
}
