/*
 * Chooses the model to load for an article page: a PdfPageModel when an action listener is given
 * and the article's issue has a PDF document, otherwise an online URL string from
 * OnlineUrlBuilder. createIndexedLoader makes the same choice for a given page and logs which
 * branch it took, and createModel always ends up with the URL.
 */
package app.glide;

import androidx.annotation.NonNull;

import lt.ActionListener;
import article.media.Article;
import article.media.ArticleDetailsItem;
import app.pdf.PdfPageModel;
import app.url.OnlineUrlBuilder;

public final class DocumentLoaderFactory {

    /**
     * The return type is Object because the result is either a PdfPageModel or a String, so
     * callers must handle both. A null action, article, issue or PDF document falls back to the
     * URL instead of throwing, but item itself must not be null.
     */
    public static Object createLoader(ActionListener action, ArticleDetailsItem item) {
        Article article = item.article;
        boolean canOpenPdf = (action != null && article != null && article.issue != null && article.issue.getPdfDocument() != null);
        if (canOpenPdf) {
            return new PdfPageModel(action, item);
        }
        return buildOnlineUrl(item);
    }

    @NonNull
    public static String buildOnlineUrl(ArticleDetailsItem item) {
        // Always builds the URL for page 0 with the flag false, whatever page the caller is
        // showing.
        String url = OnlineUrlBuilder.buildUrl(item, 0, false);
        Object[] args = {url};
        timber.log.Timber.i("Creating online url %s", args);
        return url;
    }

    public static Object createIndexedLoader(ActionListener action, ArticleDetailsItem item, int page) {
        Article article = item.article;
        boolean canOpenPdf = (action != null && article != null && article.issue != null && article.issue.getPdfDocument() != null);
        if (canOpenPdf) {
            Object[] args = {page};
            timber.log.Timber.i("Creating pdf loader %s", args);
            // The page number is only logged on this branch; the PdfPageModel gets the same two
            // arguments as in createLoader.
            return new PdfPageModel(action, item);
        } else {
            Object[] args = {page};
            timber.log.Timber.i("Creating online loader %s", args);
            // Unlike buildOnlineUrl, this passes the requested page and the flag true.
            String url = OnlineUrlBuilder.buildUrl(item, page, true);
            timber.log.Timber.i("Creating online url %s", url);
            return url;
        }
    }

    /** The model for preloading an article image where no page source is at hand: the online URL. */
    public static Object createModel(ArticleDetailsItem item) {
        // Passing a null action makes canOpenPdf false, so this never returns a PdfPageModel.
        return createLoader(null, item);
    }
}
