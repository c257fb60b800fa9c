package viewmodels

/** The search screen's view model under the name the search screen uses. */
typealias SearchViewModel = yo.SearchViewModel
