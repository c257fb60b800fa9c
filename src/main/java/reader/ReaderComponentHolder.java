package reader;

/**
 * Holds the one DaggerReaderComponent of the process; AppInitializer sets it at start-up, null before.
 */
public final class ReaderComponentHolder {
    public static DaggerReaderComponent component;

    private ReaderComponentHolder() {
    }
}
