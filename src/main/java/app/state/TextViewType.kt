package app.state

/**
 * The two views an article's text is read in; auto-translation is switched on or off per type.
 */
enum class TextViewType {
    ARTICLE_DETAILS,
    TEXT_VIEW,
}
