package analytics

/**
 * The search screen's events: its tabs (interests, publications, articles, books), the history
 * terms, result clicks with whether anything was found, the "see all" links and article loading.
 */
interface SearchTracking {
    fun trackSearchResults()
    fun trackSearchInterestTabClick()
    fun trackSearchPublicationTabClick()
    fun trackSearchArticleTabClick()
    fun trackSearchHistoryTermClick()
    fun trackSearchInterestClick(found: Boolean)
    fun trackSearchInterestSeeAll()
    fun trackPublicationSeeAllClick()
    fun trackSearchPublicationClick(found: Boolean)
    fun trackSearchBookTabClick()
    fun trackSearchArticleClick(found: Boolean)
    fun trackSearchBookClick(found: Boolean)
    fun trackSearchBookSeeAll()
    fun trackSearchArticleSeeAllClick()
    /** Search results of articles were loaded up to [position]; [loadMore] for a next page. */
    fun trackSearchArticleLoaded(position: Int, loadMore: Boolean)
}
