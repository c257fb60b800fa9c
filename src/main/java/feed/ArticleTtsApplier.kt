/*
 * Sets a configured text-to-speech language on articles that lack one and can empty their
 * highlights; FeedRegistry adds it to the feed it builds, and BaseFeed.resolveFlowBlocks runs it
 * on each article card.
 */
package feed

import android.content.Context
import app.di.AppContainer
import article.media.Article
import com.evsanor.kwongwah.android.R

class ArticleTtsApplier(context: Context) : ArticleProcessor {
    val defaultTtsLanguage: String
    val keepHighlights: Boolean
    var clearHighlights = false

    init {
        defaultTtsLanguage = context.resources.getString(R.string.force_tts_language)
        keepHighlights = AppContainer.getInstance().getAppConfiguration().articleSettings.keepHighlights
    }

    override fun applyToArticle(article: Article) {
        // An empty configured string turns this off; otherwise only a null or empty ttsLanguage is
        // filled, and speechLanguage follows it.
        if (defaultTtsLanguage.isNotEmpty()) {
            if (article.ttsLanguage == null || article.ttsLanguage!!.isEmpty()) {
                article.ttsLanguage = defaultTtsLanguage
                article.speechLanguage = article.ttsLanguage
            }
        }
        // Highlights are cleared only after a caller sets clearHighlights and the app
        // configuration does not keep them.
        if (clearHighlights && !keepHighlights) {
            if (article.highlightItems != null) {
                article.highlightItems!!.clear()
            }
        }
    }
}
