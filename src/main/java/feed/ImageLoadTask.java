/*
 * For each ArticleBlock whose article has no mediaRef, asks the feed's profileSource for an image,
 * stores any found on the article and starts a Glide preload of it with the application context.
 * Articles are changed in place; the separately passed result list is returned as is, so the task
 * can sit as a side step in a chain.
 */
package feed;

import article.media.Article;
import article.media.ArticleDetailsItem;

import cards.ArticleBlock;
import cards.CardContent;

import app.di.AppContainer;

import app.glide.DocumentLoaderFactory;

import java.util.List;
import java.util.concurrent.Callable;

public final class ImageLoadTask implements Callable {

    public final SocialProfileFeed feed;
    public final List<CardContent> articles;
    public final List<CardContent> result;

    public ImageLoadTask(SocialProfileFeed feed, List<CardContent> articles, List<CardContent> result) {
        this.feed = feed;
        this.articles = articles;
        this.result = result;
    }

    // Looks up missing images of the articles and preloads them.
    @Override
    public final Object call() {
        for (CardContent blockI : articles) {
            if(blockI instanceof ArticleBlock) {
                Article articleI = ((ArticleBlock) blockI).article;
                // Articles that already have media get no lookup and no preload.
                if (articleI.mediaRef != null) {
                    continue;
                }
                ArticleDetailsItem mediaRef = feed.profileSource.findImage(articleI);
                if (mediaRef != null) {
                    articleI.mediaRef = mediaRef;
                    // preload starts loading into Glide's caches without a target view; call does
                    // not wait for it to finish.
                    com.bumptech.glide.Glide.with(AppContainer.getInstance().context)
                            .load(DocumentLoaderFactory.createModel(mediaRef))
                            .preload();
                }
            }
        }
        return result;
    }
}
