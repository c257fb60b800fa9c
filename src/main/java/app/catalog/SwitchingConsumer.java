/*
 * An RxJava Consumer with two behaviors chosen by kind. LOG_ERROR logs a Throwable with Timber.
 * SHOW_DRAWABLE accepts a DownloadEvent, reads ArticleDetailsView's static scrimDrawable, and
 * draws nothing.
 */
package app.catalog;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.dispatch.AppSettings.DownloadEvent;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class SwitchingConsumer implements Consumer {
    public static final SwitchingConsumer LOG_ERROR = new SwitchingConsumer(0);
    public static final SwitchingConsumer SHOW_DRAWABLE = new SwitchingConsumer(1);
    public final int kind;

    public SwitchingConsumer(int i) {
        this.kind = i;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Timber.e((Throwable) obj);
                return;
            default:
                // The cast throws ClassCastException if the item is not a DownloadEvent.
                DownloadEvent downloadEvent = (DownloadEvent) obj;
                // Only reads the static field, which makes sure ArticleDetailsView is initialized.
                ColorDrawable defaultDrawable = ArticleDetailsView.scrimDrawable;
                return;
        }
    }
}
