package app.di;

/**
 * Holds the one DaggerServiceComponent of the process; AppInitializer sets it at start-up, null before.
 */
public final class ServiceComponentHolder {
    public static DaggerServiceComponent component;

    private ServiceComponentHolder() {
    }
}
