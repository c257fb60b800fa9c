package com.evsanor.pressreader.android.core.catalog.books.data.model

/** A book of the bookstore: its cid and title. */
class Book(val cid: String, val title: String)
