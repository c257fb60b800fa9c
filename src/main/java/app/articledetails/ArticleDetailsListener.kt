package app.articledetails

import article.media.Article
import comments.Comment

/**
 * Every callback is a no-op by default, so subclasses override only what they need.
 */
abstract class ArticleDetailsListener {
    open fun onArticleUpdated(article: Article?, needLabelUpdate: Boolean, needListUpdate: Boolean) {}

    open fun onCommentSelected(article: Article, comment: Comment) {}

    open fun onReset() {}

    /** The last screen of the article flow or details was closed. */
    open fun onClosed() {}
}
