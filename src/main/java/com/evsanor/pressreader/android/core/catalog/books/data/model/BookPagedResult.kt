package com.evsanor.pressreader.android.core.catalog.books.data.model

/** One page of a book search and the token of the next page (null after the last). */
class BookPagedResult(val items: List<Book>, val nextPageToken: String?)
