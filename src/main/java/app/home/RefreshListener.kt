package app.home

/** Pull-to-refresh on the home screen: the retry button's listener does the same. */
typealias RefreshListener = actions.RetryClickListener
