package app.catalog

/** The order of article search results: best match first, or newest first. */
enum class Sorting {
    Relevance,
    Date
}
