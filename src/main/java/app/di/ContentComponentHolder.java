package app.di;

/**
 * Holds the one DaggerContentComponent of the process; AppInitializer sets it at start-up, null before.
 */
public final class ContentComponentHolder {
    public static DaggerContentComponent component;

    private ContentComponentHolder() {
    }
}
