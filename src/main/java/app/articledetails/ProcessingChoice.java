/*
 * Menu action that shows a processing dialog, registers the article in the session cache, and
 * fetches its collections. The popup is not dismissed up front. DismissDialogsRunnable closes both
 * the popup and the dialog once the request ends, and the subscription is kept in the presenter's
 * disposables.
 */
package app.articledetails;

import android.app.ProgressDialog;
import android.content.Context;

import com.evsanor.kwongwah.android.R;

import app.catalog.CollectionsApi;
import app.di.AppContainer;
import app.menu.ActionItem;

import article.media.Article;

public final class ProcessingChoice implements ActionItem.ActionListener {
    public final ArticleDetailsPresenter presenter;
    public final Article article;

    public ProcessingChoice(ArticleDetailsPresenter presenter, Article article) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public void onAction(int i) {
        ArticleDetailsPresenter presenter = this.presenter;
        Article article = this.article;
        // Needs a non-null themed context, which is used both for the dialog and for its message
        // string.
        Context context = presenter.themedContext;
        ProgressDialog show = ProgressDialog.show(context, null, context.getString(R.string.dlg_processing), true);
        show.show();
        AppContainer.getInstance().sessionCache.registerArticle(article);
        io.reactivex.disposables.CompositeDisposable disposables = presenter.disposables;
        io.reactivex.Completable completable =
                CollectionsApi.fetchArticleCollections(presenter.service, article.getSlugSource()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        DismissDialogsRunnable dismissRunnable = new DismissDialogsRunnable(presenter, show);
        // The error path runs the same dismiss action as completion, so a failed request still
        // closes both dialogs. Nothing else reports the failure.
        io.reactivex.disposables.Disposable observer = completable.subscribe(dismissRunnable, throwable -> dismissRunnable.run());
        disposables.add(observer);
    }
}
