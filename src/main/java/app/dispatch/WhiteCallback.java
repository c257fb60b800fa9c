package app.dispatch;

import app.download.ImageDownloadTask;

/**
 * Ends the white masthead download of a MastheadLoader: frees its whiteTask slot so the next
 * MastheadInfo can queue a new download.
 */
public final class WhiteCallback implements ImageDownloadTask.Callback {
    public final MastheadLoader loader;

    public WhiteCallback(MastheadLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onComplete(ImageDownloadTask task, boolean success) {
        loader.whiteTask.compareAndSet(task, null);
    }
}
