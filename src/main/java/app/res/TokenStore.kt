package app.res

/**
 * Per-feed holder created with the latest-news feed; the feed keeps its paging token itself, so
 * nothing is read from it.
 */
class TokenStore
