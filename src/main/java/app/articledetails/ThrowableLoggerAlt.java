/*
 * RxJava error consumer used for the follow request in FollowToggleListener. It logs each error
 * through Timber, and its single shared instance keeps no state between calls.
 */
package app.articledetails;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ThrowableLoggerAlt implements io.reactivex.functions.Consumer {
    public static final ThrowableLoggerAlt instance = new ThrowableLoggerAlt();

    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        ColorDrawable scrim = ArticleDetailsView.scrimDrawable;
        // The throwable is passed on to Timber.e unchanged.
        timber.log.Timber.e(throwable);
    }
}
