package reader;

/** A screen that can go on without a connection: it opens the content already downloaded. */
public interface OfflineReaderListener {
    void openOffline();
}
