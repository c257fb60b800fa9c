package pages

import advertising.Advertisement
import app.di.AppContainer
import app.download2.BannerAd
import app.download2.BannerPosition
import app.download2.DownloadSection

/**
 * Holds the page sources (languages) an article page can be shown in.
 */
class PageLoader {

    /** One source of a page: its id (language code), display name and alternative ids. */
    class PageSource(
        val id: String,
        val name: String,
        val alternatives: Array<String?>,
    ) {
        /** The language code ([id]). */
        val name2ISO: String get() = id

        /** The language code ([id]) a translation is asked in. */
        @JvmField
        val language: String = id

        /** The language's display name ([name]). */
        val displayName: String get() = name
    }

    /** The banner of the [section]'s slot at [position], or null when the slot shows none (ads.AdsManager). */
    fun getBanner(section: DownloadSection, position: BannerPosition): BannerAd.Loaded? =
        (AppContainer.getInstance().getAdsManager().getAd(section, position) as? Advertisement.Banner)?.let { BannerAd.Loaded(it) }
}
