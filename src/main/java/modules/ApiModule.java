package modules;

/**
 * Module of the app component for the network API (Gson, remote services). It has no state.
 */
public final class ApiModule {
}
