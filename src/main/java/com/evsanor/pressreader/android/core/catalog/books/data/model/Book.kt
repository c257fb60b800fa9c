package com.evsanor.pressreader.android.core.catalog.books.data.model

/**
 * A book of the bookstore: its cid and title, its price (0 for a free book) and the version of
 * its content (null when the listing gave none).
 */
class Book(val cid: String, val title: String, val price: Double = 0.0, val content: Content? = null) {

    /** The book's content as the store holds it; a new version replaces a stored copy. */
    class Content(val version: Int?)
}
