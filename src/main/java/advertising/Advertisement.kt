package advertising

import ads.AdPosition
import ads.AdScreen

/** An ad to show in one slot (screen and position) of a screen. */
sealed class Advertisement(val screen: AdScreen, val position: AdPosition) {

    /** A banner: a strip whose height is known only once its content has loaded. */
    class Banner(screen: AdScreen, position: AdPosition) : Advertisement(screen, position)

    /** An ad drawn as a row among a list's content (the INLINE slot). */
    class Inline(screen: AdScreen, position: AdPosition) : Advertisement(screen, position)
}
