package app.articledetails;

import java.util.Set;

import article.media.Article;

import app.pages.PageSet;

/**
 * Loads the popup's data and then shows the popup.
 */
public final class TranslationLoader implements Runnable {
    public final SmartPopup presenter;
    public final Article article;
    public final Set collections;
    public final PageSet callback;

    public TranslationLoader(SmartPopup presenter, Article article, Set collections, PageSet callback) {
        this.presenter = presenter;
        this.article = article;
        this.collections = collections;
        this.callback = callback;
    }

    @Override
    public void run() {
        SmartPopup presenter = this.presenter;
        Article article = this.article;
        Set collections = this.collections;
        PageSet callback = this.callback;
        // With an article, collections and settings are loaded together; without one, only the
        // settings are loaded.
        if (article != null) {
            zt.a_2 disposables = presenter.disposables;
            // CollectionsResponseHandlerAlt stores the settings and updates the popup's
            // collections before the refresh step runs.
            xt.u_2 single = xt.u_2.G(
                    presenter.collectionRepository.loadCollections(presenter.service, article.getSlugSource()),
                    presenter.collectionRepository.loadSettings(presenter.service),
                    new CollectionsResponseHandlerAlt(presenter)
            );
            xt.b_2 completable = new fu.k_2<>(single).p(yt.a_2.a());
            // The article is known to be non-null in this branch, which ArticleRefreshRunnable
            // relies on.
            ArticleRefreshRunnable refresh = new ArticleRefreshRunnable(presenter, article, collections, callback);
            eu.f_2 observer = new eu.f_2(refresh);
            completable.a(observer);
            // Registered with presenter.disposables, the same container PopupDismissListener calls
            // d() on when the popup closes.
            disposables.a(observer);
        } else {
            zt.a_2 disposables = presenter.disposables;
            xt.u_2 single = presenter.collectionRepository.loadSettings(presenter.service);
            xt.u_2 observed = single.t(yt.a_2.a());
            // CollectionsLoadedConsumer receives the collections and callback that were passed to
            // this loader.
            CollectionsLoadedConsumer handler = new CollectionsLoadedConsumer(presenter, collections, callback);
            cu.a_2.m errorConsumer = cu.a_2.e;
            eu.g_2 subscriber = new eu.g_2<>(handler, errorConsumer);
            observed.b(subscriber);
            disposables.a(subscriber);
        }
    }
}
