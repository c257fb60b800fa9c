package app.articledetails

/**
 * The screen an article card or article view is shown on; card holders and adapters adjust their
 * binding to it.
 */
enum class ArticleViewType {
    TextView,
    Search,
    Bookmarks,
    SmartFlow,
    TopNews,
    ARTICLE_DETAILS
}
