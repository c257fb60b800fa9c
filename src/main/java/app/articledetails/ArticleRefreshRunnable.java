/*
 * RxJava action that runs after TranslationLoader has finished loading the collections and
 * settings. It copies the presenter's collectionItems onto the article, then shows the popup with
 * the captured collections set and PageSet callback.
 */
package app.articledetails;

import java.util.Set;

import article.media.Article;

import pages.PageSet;

public final class ArticleRefreshRunnable implements io.reactivex.functions.Action {
    public final ArticleDetailsPresenter presenter;
    public final Article article;
    public final Set collections;
    public final PageSet callback;

    public ArticleRefreshRunnable(ArticleDetailsPresenter presenter, Article article, Set collections, PageSet callback) {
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
        // The ids must be set before showPopup, because the popup is built from this same article
        // object and is passed Boolean.FALSE as its last argument.
        article.setIdsFromList(presenter.collectionItems);
        presenter.showPopup(article, collections, callback, Boolean.FALSE);
    }
}
