/*
 * Shared consumer that casts each value to a Throwable and logs it under the DownloadService tag,
 * just as DownloadErrorHandler.LOGGING does.
 */
package app.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class DownloadErrorLogger implements Consumer {
    public static final DownloadErrorLogger INSTANCE = new DownloadErrorLogger();

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        int state = DownloadService.state;
        Timber.Forest tree = Timber.Forest;
        tree.tag("DownloadService");
        tree.e(throwable);
    }
}
