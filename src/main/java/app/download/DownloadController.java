package app.download;

/**
 * Starts or stops the download of an issue, identified by its id.
 */
public interface DownloadController {
    void start(long issueId);

    void stop(long issueId);
}
