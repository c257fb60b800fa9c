package images;

import android.content.Context;

import java.util.List;

import article.media.Article;
import article.media.ArticleDetailsItem;
import com.evsanor.kwongwah.android.R;

/**
 * Image sizing and lookup for feed cards: the available width and height for card images (0 when
 * the cards measure themselves), the feed's horizontal card margin, and the image an article card
 * shows.
 */
public class ImageLoader {
    public final int width;
    public final int height;
    /** Horizontal card margin in pixels (R.dimen.feed_horizontal_margin). */
    public final int margin;

    public ImageLoader(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        this.margin = context.getResources().getDimensionPixelOffset(R.dimen.feed_horizontal_margin);
    }

    /** The article's first image, or null when it has none. */
    public ArticleDetailsItem loadMedia(Article article) {
        List<ArticleDetailsItem> images = article.getImageLinks();
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    /** The image an article card shows: its first image, or null (same as loadMedia). */
    public ArticleDetailsItem loadDetails(Article article) {
        return loadMedia(article);
    }

    /** The image an article card shows: its first image, or null (same as loadMedia). */
    public ArticleDetailsItem findImage(Article article) {
        return loadMedia(article);
    }

    /** The image an article card shows: its first image, or null (same as loadMedia). */
    public ArticleDetailsItem resolveImage(Article article) {
        return loadMedia(article);
    }
}
