package com.evsanor.pressreader.android.reading.nativeflow

import android.view.View
import androidx.fragment.app.Fragment
import app.articledetails.ArticleDetailsPresenter
import app.articledetails.ArticleViewType
import app.comments2.CommentsDialogFragment
import app.paymentparams.CommentsHostImpl
import app.popup.PopupActionListener
import app.popup.PopupActions
import app.popup.PopupActionsBuilder
import app.popup.SmartPopupActionsConfig
import article.media.Article
import bus.EventBus
import com.evsanor.pressreader.android.core.Service
import pages.PageLoader
import toolbar.ToolbarEvent
import java.util.Locale

/**
 * What an article shown natively (article details in [fragment]) does with its tools: the
 * comments, the article popup's actions and saving, against [service]. The popup's page view and
 * text view go back to the issue; its translate shows the article in the reader's language.
 */
class NativeFlowController(val fragment: Fragment, val service: Service?, val view: ArticleDetailsView?) : PopupActionListener {

    /** Reads an article aloud. */
    fun interface Listener {
        fun listen(article: Article)
    }

    /** Asks the open screen (the reader) to read aloud, as its toolbar's Audio button does. */
    var listener: Listener? = Listener { EventBus.INSTANCE.post(ToolbarEvent(ToolbarEvent.ToolbarButton.Audio)) }

    /** The bus an article picked in the flow (by its slug) is opened through. */
    val events: EventBus = EventBus.INSTANCE

    private var popup: PopupActions? = null

    /** The article popup as the screens build it, for this screen and service. */
    fun popup(): ArticleDetailsPresenter {
        val shown = popup
        if (shown != null) {
            return shown as ArticleDetailsPresenter
        }
        val builder = PopupActionsBuilder(fragment.requireActivity())
        builder.state = ArticleViewType.ARTICLE_DETAILS
        if (service != null) {
            builder.service = service
        }
        val config = SmartPopupActionsConfig(builder.service)
        // From the details the article can be seen on its page or in the text view.
        config.pageViewingAllowed = true
        config.textViewingAllowed = true
        builder.config = config
        builder.callback = this
        val built = builder.build()
        popup = built
        return built as ArticleDetailsPresenter
    }

    /** The article's comment thread, in the comments dialog over the screen. */
    fun openComments(article: Article) {
        val dialog = CommentsDialogFragment()
        dialog.article = article
        dialog.commentsHost = CommentsHostImpl(this)
        dialog.show(fragment.childFragmentManager, CommentsDialogFragment::class.java.name)
    }

    /** The article's actions at ([x], [y]), below [anchor]. */
    fun showArticleMenu(article: Article, x: Int, y: Int, anchor: View?) {
        val popup = popup()
        popup.setAnchor(anchor)
        popup.showArticle(article, null, x, y, 0)
    }

    /** Saves the article (to collections, after sign-in when needed). */
    fun saveArticle(article: Article) {
        popup().showPopupForSave(article, null, null)
    }

    override fun onOptionOneSelected(article: Article) {
        EventBus.INSTANCE.post(ToolbarEvent(ToolbarEvent.ToolbarButton.PageView))
    }

    override fun onOptionTwoSelected(article: Article) {
        EventBus.INSTANCE.post(ToolbarEvent(ToolbarEvent.ToolbarButton.TextView))
    }

    /** Translate: into the reader's language, or back to the original when it is already in it. */
    override fun onOptionThreeSelected(article: Article, anchor: View?) {
        val details = view ?: return
        val language = Locale.getDefault().language
        if (language == (article.language ?: article.originalLanguage)) {
            details.translateArticle(null)
        } else {
            details.translateArticle(PageLoader.PageSource(language, Locale(language).displayName, arrayOfNulls(0)))
        }
    }
}
