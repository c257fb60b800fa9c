package search;

/**
 * Holds the one DaggerSearchComponent of the process; AppInitializer sets it at start-up, null before.
 */
public final class SearchComponentHolder {
    public static DaggerSearchComponent component;

    private SearchComponentHolder() {
    }
}
