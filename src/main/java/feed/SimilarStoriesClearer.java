/*
 * When clearExisting is set, puts a header card for the source article at the top of each loaded
 * list of similar stories. The card uses a copy of the article with its related and similar lists
 * emptied and similarCount set to zero, marked with block type 2 and id 101. Without the flag, the
 * list is left as it is.
 */
package feed;

import article.media.Article;

import cards.ArticleBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import functions.Consumer;

public final class SimilarStoriesClearer implements Consumer {
    public final SimilarStoriesFeed owner;
    public final boolean clearExisting;

    @Override
    public final void accept(Object obj) {
        SimilarStoriesFeed similarStoriesFeed = this.owner;
        boolean clearExisting = this.clearExisting;
        List list = (List) obj;
        Objects.requireNonNull(similarStoriesFeed);
        if (clearExisting) {
            // The edits are made on the object copyArticle returns, not on the feed's article
            // field, so the similarCount read by getTitle is unaffected.
            Article clone = similarStoriesFeed.article.copyArticle();
            ArrayList arrayList = clone.relatedArticles;
            if (arrayList != null) {
                arrayList.clear();
            }
            ArrayList arrayList2 = clone.similarArticles;
            if (arrayList2 != null) {
                arrayList2.clear();
            }
            clone.similarCount = 0;
            ArticleBlock articleBlock = new ArticleBlock(clone);
            articleBlock.blockType = 2;
            articleBlock.blockId = 101;
            // The list is changed in place, so it must be mutable.
            list.add(0, articleBlock);
        }
    }

    public SimilarStoriesClearer(SimilarStoriesFeed similarStoriesFeed, boolean clearExisting) {
        this.owner = similarStoriesFeed;
        this.clearExisting = clearExisting;
    }
}
