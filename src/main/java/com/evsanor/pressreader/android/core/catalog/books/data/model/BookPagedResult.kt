package com.evsanor.pressreader.android.core.catalog.books.data.model

/** One page of a book search and the token of the next page (null after the last). */
class BookPagedResult(val items: List<Book>, val nextPageToken: String?, val metadata: Metadata? = null) {

    /** An empty last page. */
    constructor() : this(emptyList(), null)

    /** The page's books (its [items]). */
    val books: List<Book>
        get() = items

    /** What the search reports beside the page: the counts of its categories. */
    class Metadata(val aggregates: Aggregates?)

    /** The quick-view categories and the book categories of a search's results. */
    class Aggregates(val quickview: List<BookCategory>, val books: List<BookCategory>)
}
