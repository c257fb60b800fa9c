package app.bookstore

/** The page set link step of a bookmark (kind 2: a page set id to its direct link) under the name the bookmark's chain uses. */
typealias MultiFunctionMapper = TranslateClickListener
