/*
 * Loads what the popup needs and subscribes the work into the presenter's disposables. With an
 * article, it zips the article's collections with the settings, stores both on the presenter
 * through CollectionsResponseHandlerAlt, and then runs ArticleRefreshRunnable on the main thread.
 * Without an article, it loads only the settings and hands them to CollectionsLoadedConsumer,
 * together with the collections set and callback.
 */
package app.articledetails;

import java.util.Set;

import article.media.Article;

import pages.PageSet;

public final class TranslationLoader implements Runnable {
    public final ArticleDetailsPresenter presenter;
    public final Article article;
    public final Set collections;
    public final PageSet callback;

    public TranslationLoader(ArticleDetailsPresenter presenter, Article article, Set collections, PageSet callback) {
        this.presenter = presenter;
        this.article = article;
        this.collections = collections;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArticleDetailsPresenter presenter = this.presenter;
        Article article = this.article;
        Set collections = this.collections;
        PageSet callback = this.callback;
        if (article != null) {
            io.reactivex.disposables.CompositeDisposable disposables = presenter.disposables;
            io.reactivex.Single single = io.reactivex.Single.zip(
                    presenter.collectionRepository.loadCollections(presenter.service, article.getSlugSource()),
                    presenter.collectionRepository.loadSettings(presenter.service),
                    new CollectionsResponseHandlerAlt(presenter)
            );
            // The zipped value is dropped, because the handler has already stored everything. Only
            // completion matters, and it moves to the main thread before ArticleRefreshRunnable
            // shows the popup.
            io.reactivex.Completable completable = single.ignoreElement().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            ArticleRefreshRunnable refresh = new ArticleRefreshRunnable(presenter, article, collections, callback);
            io.reactivex.disposables.Disposable observer = completable.subscribe(refresh);
            // Registered with presenter.disposables, the same container PopupDismissListener calls
            // clear() on when the popup closes.
            disposables.add(observer);
        } else {
            // No article means there is no slug to look collections up by, so only the settings
            // are requested. They are delivered on the main thread.
            io.reactivex.disposables.CompositeDisposable disposables = presenter.disposables;
            io.reactivex.Single single = presenter.collectionRepository.loadSettings(presenter.service);
            io.reactivex.Single observed = single.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            CollectionsLoadedConsumer handler = new CollectionsLoadedConsumer(presenter, collections, callback);
            io.reactivex.disposables.Disposable subscriber = observed.subscribe(handler);
            disposables.add(subscriber);
        }
    }
}
