package gallery;

/**
 * Holds the one DaggerGalleryComponent of the process; AppInitializer sets it at start-up, null before.
 */
public final class GalleryComponentHolder {
    public static DaggerGalleryComponent component;

    private GalleryComponentHolder() {
    }
}
