package events

import article.media.Article

/** Posted when an article's state changed (for example saved or read), so lists showing it rebind its row. */
class ArticleUpdatedEvent(val article: Article)
