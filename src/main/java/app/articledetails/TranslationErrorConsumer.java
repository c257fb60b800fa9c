/*
 * Handles a failed translation. It tells the listener the translation did not succeed and caches
 * that result under the article name and language, just as TranslationConsumer caches a success.
 * It then shows a dialog titled with the connection error string, with the error's message as its
 * text.
 */
package app.articledetails;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import kotlin.Pair;

import pages.PageLoader;
import app.ui2.Resource;

public final class TranslationErrorConsumer implements io.reactivex.functions.Consumer {
    public final ArticleDetailsView view;
    public final PageLoader.PageSource request;

    public TranslationErrorConsumer(ArticleDetailsView view, PageLoader.PageSource request) {
        this.view = view;
        this.request = request;
    }

    @Override
    public void accept(Object obj) {
        ArticleDetailsView view = this.view;
        PageLoader.PageSource request = this.request;
        Throwable error = (Throwable) obj;
        ColorDrawable scrim = ArticleDetailsView.scrimDrawable;
        Resource.SuccessResource<Boolean> resource =
                new Resource.SuccessResource<>(false, false);
        view.listener.onTranslationResult(resource, view.article);
        String name = view.article.getName();
        // A failure is stored under the same key a success would use, so this cache entry records
        // false for that article and language.
        view.translationCache.put(new Pair<>(name, request.language), resource);
        Context context = view.getContext();
        String connectionError = view.getContext().getResources().getString(R.string.error_connection);
        // Uses getMessage, not the localized message, so the text is whatever the throwable
        // carries. It may be null.
        String localizedMessage = error.getMessage();
        view.getUserNotification().createDialog(context, connectionError, localizedMessage).show();
    }
}
