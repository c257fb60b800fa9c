package app.download;

/**
 * Starts or stops the download of an issue, identified by its id.
 */
public interface DownloadController {
    void start(long issueId);

    void stop(long issueId);

    /** Queues the download of an issue; the same as {@link #start}. */
    default void enqueue(long issueId) {
        start(issueId);
    }

    /** Stops the download an observer follows, when the observer is the issue's id. */
    default void remove(Object observer) {
        if (observer instanceof Long) {
            stop((Long) observer);
        }
    }
}
