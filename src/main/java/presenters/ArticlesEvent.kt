package presenters

import article.media.Article

/** Events an articles view model receives from its feed. */
sealed class ArticlesEvent {
    /** The feed's article list changed; articles is a copy taken at that moment. */
    class ArticlesChanged(val articles: List<Article>) : ArticlesEvent()
}
