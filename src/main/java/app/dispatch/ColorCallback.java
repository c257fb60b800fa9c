package app.dispatch;

import app.download.ImageDownloadTask;

/**
 * Ends the colour masthead download of a MastheadLoader: frees its colorTask slot so the next
 * MastheadInfo can queue a new download.
 */
public final class ColorCallback implements ImageDownloadTask.Callback {
    public final MastheadLoader loader;

    public ColorCallback(MastheadLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onComplete(ImageDownloadTask task, boolean success) {
        loader.colorTask.compareAndSet(task, null);
    }
}
