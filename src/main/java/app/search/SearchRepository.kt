package app.search

/** The catalog search of a publications list, under the name the list's view model gives it. */
typealias SearchRepository = SearchViewModel
