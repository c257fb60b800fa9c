package home;

/**
 * Holds the one DaggerHomeComponent of the process; AppInitializer sets it at start-up, null before.
 */
public final class HomeComponentHolder {
    public static DaggerHomeComponent component;

    private HomeComponentHolder() {
    }
}
