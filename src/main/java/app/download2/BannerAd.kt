package app.download2

import ads.AdPosition
import ads.AdScreen
import advertising.Advertisement

/** The screen of a banner slot (ads.AdScreen). */
typealias DownloadSection = AdScreen

/** Where a banner sits on its screen (ads.AdPosition). */
typealias BannerPosition = AdPosition

/** A banner of a screen slot as pages.PageLoader hands it out. */
sealed class BannerAd {
    /** A banner ready to be shown: the slot's ad. */
    class Loaded(val banner: Advertisement.Banner) : BannerAd()
}
