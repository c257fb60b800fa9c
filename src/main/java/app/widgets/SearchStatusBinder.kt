package app.widgets

/** The status binding of the search results (StatusViewBinder). */
typealias SearchStatusBinder = StatusViewBinder
