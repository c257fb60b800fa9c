package feedblocks

/** My Library's names for the feed's cards (package cards); an ad row's card is a BannerContent. */
typealias ArticleBlock = cards.BannerContent
typealias CardContent = cards.CardContent
