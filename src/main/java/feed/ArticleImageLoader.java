/*
 * Looks up details for article blocks in a CategoryFeed page that have none yet. It attaches the
 * details to the article and asks Glide to preload the image URL built by DocumentLoaderFactory.
 * The method walks the items list but returns the result list it was given, so callers receive
 * that list after the lookups finish.
 */
package feed;

import app.di.AppContainer;
import app.glide.DocumentLoaderFactory;
import article.media.Article;
import article.media.ArticleDetailsItem;

import cards.ArticleBlock;
import cards.CardContent;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class ArticleImageLoader implements Callable {
    public final CategoryFeed owner;
    public final List items;
    public final List result;

    @Override
    public final Object call() {
        CategoryFeed categoryFeed = this.owner;
        List list = this.items;
        List list2 = this.result;
        Objects.requireNonNull(categoryFeed);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            CardContent cardContent = (CardContent) it.next();
            if (cardContent instanceof ArticleBlock) {
                Article article = ((ArticleBlock) cardContent).article;

                // Articles that already have a mediaRef are skipped, so a second pass over the
                // same items looks nothing up again. A null lookup leaves the article for a later
                // pass.
                if (article.mediaRef == null) {
                    ArticleDetailsItem loadDetails = categoryFeed.dataSource.loadDetails(article);
                    if (loadDetails != null) {
                        article.mediaRef = loadDetails;
                        // preload fetches the image into Glide's cache without showing it.
                        com.bumptech.glide.Glide.with(AppContainer.getInstance().context).load(DocumentLoaderFactory.buildOnlineUrl(loadDetails)).preload();
                    }
                }
            }
        }
        return list2;
    }

    public ArticleImageLoader(CategoryFeed categoryFeed, List list, List list2) {
        this.owner = categoryFeed;
        this.items = list;
        this.result = list2;
    }
}
