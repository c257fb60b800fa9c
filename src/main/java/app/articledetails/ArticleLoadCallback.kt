/*
 * Reacts to a PageSource result passed through the info dialog callback. If the host's view
 * provider gives a view, it shows the article translated into that result. It then works out the
 * source language, taking it from a shared Ref that is filled elsewhere. For text-mode views it
 * may also start a download of the article in both languages, when the auto-translation manager
 * says to offer it.
 */
package app.articledetails

import android.content.Context
import download.ArticleDownloader
import analytics.AnalyticsTracker2
import app.di.AppContainer
import app.sheets.InfoDialogBuilder
import app.state.TextViewType
import article.media.Article
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsHost
import java.util.Locale
import kotlin.jvm.internal.Ref
import pages.PageLoader

class ArticleLoadCallback(
    private val detailsView: ArticleDetailsHost,
    private val article: Article,
    private val original: Ref.ObjectRef<PageLoader.PageSource?>,
    private val languageCode: String,
    private val context: Context?
) : InfoDialogBuilder.InfoDialogCallback {
    /**
     * Does nothing when the view provider returns null. Otherwise the host gets the article before
     * the view gets the result.
     */
    override fun onResult(result: PageLoader.PageSource?) {
        val view = this.detailsView.viewProvider.invoke();
        if (view != null) {
            this.detailsView.setArticle(article);
            view.translateArticle(result);
            // Without a captured original, the requested language is used as the source.
            var source: PageLoader.PageSource? = this.original.element;
            if (source == null) {
                // For example, languageCode "fr" builds a source named by
                // Locale("fr").displayName, with an empty string array.
                source = PageLoader.PageSource(
                    this.languageCode,
                    Locale(this.languageCode).displayName,
                    arrayOfNulls<String>(0)
                );
            }
            val manager = AppContainer.getInstance().tokenStore.autoTranslationManager;
            // The download path needs two things: the view is in TextView mode, and the manager
            // agrees for the ARTICLE_DETAILS text type.
            if (view.mode === ArticleViewType.TextView && manager.shouldOfferAutoTranslation(
                    source,
                    result,
                    TextViewType.ARTICLE_DETAILS
                )
            ) {
                // The outcome goes to an ArticleSaveCallback that wraps the same host.
                ArticleDownloader().download(
                    this.context!!,
                    ArticleDownloader.Request(source, result!!), AnalyticsTracker2.Source.DOWNLOADED_ARTICLE, ArticleSaveCallback(
                        this.detailsView
                    )
                )
            }
        }
    }
}
