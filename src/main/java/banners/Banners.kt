package banners

/** The screen of an ad slot, under the name the publications hub uses. */
typealias BannerScreen = ads.AdScreen

/** Where an ad sits on its screen, under the name the publications hub uses. */
typealias BannerPosition = ads.AdPosition
