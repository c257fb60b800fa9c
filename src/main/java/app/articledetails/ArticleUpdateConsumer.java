/*
 * Merges a freshly loaded copy of an article into the article the view already holds, then
 * rebuilds the screen from it. Fields are copied one by one onto the existing object, so anyone
 * holding a reference to view.article sees the new values. The consumer then resets images, the
 * header and the content, refreshes the renderer, reports the load to the profile tracker and the
 * listener, and updates the buttons.
 */
package app.articledetails;

import android.text.TextUtils;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import app.di.AppContainer;

import article.media.Article;

public final class ArticleUpdateConsumer implements io.reactivex.functions.Consumer {
    public final ArticleDetailsView view;
    public final boolean refresh;

    public ArticleUpdateConsumer(ArticleDetailsView view, boolean refresh) {
        this.view = view;
        this.refresh = refresh;
    }

    @Override
    public void accept(Object obj) {
        ArticleDetailsView view = this.view;
        boolean refresh = this.refresh;
        Article updated = (Article) obj;
        view.loading = false;
        // Read progress always restarts at zero after an update, even when the content itself has
        // not changed.
        view.article.readProgress = 0.0f;
        view.article.title = updated.title;
        view.article.subtitle = updated.subtitle;
        view.article.byline = updated.byline;
        view.article.blocks = updated.blocks;
        view.article.sections = updated.sections;
        view.article.authors = updated.authors;
        view.article.tags = updated.tags;
        view.article.imageLinks = updated.imageLinks;
        view.article.comments = updated.comments;
        view.article.commentCount = updated.commentCount;
        view.article.videos = updated.videos;
        view.article.publishDate = updated.publishDate;
        view.article.updateDate = updated.updateDate;
        view.article.pageNumber = updated.pageNumber;
        // Share URL and source id are overwritten only when the update has a non-empty value, so a
        // blank field in the response keeps the old value.
        if (!TextUtils.isEmpty(updated.shareUrl)) {
            view.article.shareUrl = updated.shareUrl;
        }
        if (!TextUtils.isEmpty(updated.sourceId)) {
            view.article.sourceId = updated.sourceId;
        }
        view.article.accessLevel = updated.accessLevel;
        view.setDefaultImage(view.article, view.defaultImage);
        view.loadImage(view.getImageMaxWidth());
        view.bindHeader();
        view.renderContent();
        if (view.contentRenderer != null) {
            view.contentRenderer.refresh();
        }
        // The image strip is rebuilt when the content is visible, or when this consumer was
        // created with refresh set. Hidden content with refresh false leaves the existing images
        // as they are.
        if (!view.isContentHidden() || refresh) {
            view.articleImages.setImages(view.articleImageList, view.defaultImage, view.imageConfig,
                    view.getImageMaxWidth());
        }
        AppContainer.getInstance().customProfileTracker().onArticleLoaded(updated);
        view.listener.onArticleUpdated(view.article);
        view.updateButtons();
    }
}
