/*
 * Error consumer for reactive streams whose behavior depends on kind. LOGGING, with kind 0, logs
 * the throwable under the DownloadService tag. Any other kind, including RESETTING's 1, first sets
 * AppSettings.active to false and then logs the throwable without a tag.
 */
package app.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.dispatch.AppSettings;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class DownloadErrorHandler implements Consumer {
    public static final DownloadErrorHandler LOGGING = new DownloadErrorHandler(0);
    public static final DownloadErrorHandler RESETTING = new DownloadErrorHandler(1);
    public final int kind;

    public DownloadErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        Throwable throwable;
        switch (this.kind) {
            case 0:
                // The cast expects the stream to deliver a Throwable; any other value throws
                // ClassCastException inside the consumer.
                throwable = (Throwable) obj;
                int state = DownloadService.state;
                Timber.Forest tree = Timber.Forest;
                tree.tag("DownloadService");
                tree.e(throwable);
                return;
            default:
                throwable = (Throwable) obj;
                AppSettings.active = false;
                Timber.e(throwable);
                return;
        }
    }
}
