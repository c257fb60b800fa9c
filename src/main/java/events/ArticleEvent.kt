package events

/** My Library's name for the event of an article whose state changed. */
typealias ArticleEvent = ArticleUpdatedEvent
