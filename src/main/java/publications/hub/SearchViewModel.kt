package publications.hub

/** The search screen's view model under the name its hub handlers use. */
typealias SearchViewModel = yo.SearchViewModel
