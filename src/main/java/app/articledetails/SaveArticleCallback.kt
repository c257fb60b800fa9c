package app.articledetails

import article.media.Article
import bus.EventBus
import events.ArticleUpdatedEvent
import io.reactivex.functions.Consumer

/** Marks [article] saved in the bookmark page set just created, and tells the lists showing it. */
class SaveArticleCallback(private val article: Article) : Consumer<String> {
    override fun accept(pageSetId: String) {
        article.relatedIds.add(pageSetId)
        EventBus.INSTANCE.post(ArticleUpdatedEvent(article))
    }
}
