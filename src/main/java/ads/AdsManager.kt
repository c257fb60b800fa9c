package ads

import advertising.Advertisement

import app.di.AppContainer

/**
 * Advertising manager served by the app container (getAdsManager): it tells which ad goes into a
 * slot (screen and position) of a screen.
 */
class AdsManager {

    /**
     * The banner for the given slot, or null when ads are turned off in the app configuration
     * (config_ads_disabled).
     */
    fun getBanner(screen: AdScreen, position: AdPosition): Advertisement? = getAd(screen, position)

    fun getAd(screen: AdScreen, position: AdPosition): Advertisement? =
        if (AppContainer.getInstance().getAppConfiguration().adsConfig.disabled) {
            null
        } else {
            if (position == AdPosition.INLINE) Advertisement.Inline(screen, position) else Advertisement.Banner(screen, position)
        }

    /**
     * Where the last of the given slots that has an ad sits among the ads of those slots, counting
     * from 0; -1 when none of them has one. With ads in both, indexOf(TOP) is 0 and
     * indexOf(TOP, INLINE) is 1; with an ad in INLINE only, indexOf(TOP, INLINE) is 0.
     */
    fun indexOf(vararg slots: Pair<AdScreen, AdPosition>): Int =
        slots.count { getAd(it.first, it.second) != null } - 1
}
