package app.pdf;

import androidx.annotation.Nullable;

import java.util.Objects;

import article.media.Article;
import article.media.ArticleDetailsItem;
import article.media.PageInfo;
import lt.ActionListener;

/**
 * The Glide model of an article image drawn from the PDF: the page source that holds the
 * PDF document and the image item. PdfPageLoaderFactory turns it into an InputStream. Two models
 * of the same image are equal, so Glide caches them as one.
 */
public final class PdfPageModel {
    public final ActionListener action;
    public final ArticleDetailsItem item;

    public PdfPageModel(ActionListener action, ArticleDetailsItem item) {
        this.action = action;
        this.item = item;
    }

    /** The number of the page the article is printed on, or 0 when it is not known. */
    public int getPageNumber() {
        Article article = item != null ? item.article : null;
        PageInfo page = article != null ? article.fullText : null;
        return page != null ? page.pageNumber : 0;
    }

    /** The page the article is printed on, or null. */
    @Nullable
    public PageInfo getPage() {
        Article article = item != null ? item.article : null;
        return article != null ? article.fullText : null;
    }

    /** The cache key: the article id, the image id and the page number. */
    public String getKey() {
        Article article = item != null ? item.article : null;
        return "pdf:" + (article != null ? article.articleId : null) + ":" + (item != null ? item.id : null) + ":" + getPageNumber();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PdfPageModel)) return false;
        return getKey().equals(((PdfPageModel) other).getKey());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getKey());
    }

    @Override
    public String toString() {
        return getKey();
    }
}
