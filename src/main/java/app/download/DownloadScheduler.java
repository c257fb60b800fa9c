package app.download;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The background download scheduler. currentTask holds the pass that is running; a failed pass
 * clears it (app.ui2.ErrorConsumer, kind 1) so the next pass can start.
 */
public final class DownloadScheduler {
    public final AtomicReference<Object> currentTask = new AtomicReference<>();
}
