package app.di;

/**
 * Holds the one DaggerStoreComponent of the process; AppInitializer sets it at start-up, null before.
 */
public final class StoreComponentHolder {
    public static DaggerStoreComponent component;

    private StoreComponentHolder() {
    }
}
