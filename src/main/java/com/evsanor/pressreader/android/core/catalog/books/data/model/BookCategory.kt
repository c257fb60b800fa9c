package com.evsanor.pressreader.android.core.catalog.books.data.model

/** A category of the bookstore's books, with the number of books in it. */
class BookCategory(val name: String, val count: Int)
