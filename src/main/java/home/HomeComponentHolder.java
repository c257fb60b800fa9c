package home;

/**
 * Holds the one DaggerHomeComponent of the process; AppInitializer sets it at start-up, null before.
 */
public final class HomeComponentHolder {
    public static DaggerHomeComponent component;

    /** The component; null before AppInitializer set it. */
    public static DaggerHomeComponent get() {
        return component;
    }

    private HomeComponentHolder() {
    }
}
