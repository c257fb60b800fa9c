package vp

/** The row that ends a feed once its last page has loaded, under the name a monitor's feed uses. */
typealias ArticleEnd = cards.EndOfFeedItem
