package advertising

/** My Library's name for an ad slot's position. */
typealias AdPosition = ads.AdPosition
