package listitems

/** The downloaded-issues card's name for a feed entry, cards.CardContent. */
typealias CardContent = cards.CardContent
