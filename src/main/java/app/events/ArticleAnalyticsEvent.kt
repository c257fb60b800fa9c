package app.events

import article.media.Article

/** Posted when [article] is shown in full, for the analytics of the article's profiles. */
class ArticleAnalyticsEvent(val article: Article)
