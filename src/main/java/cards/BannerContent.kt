package cards

import ads.Advertisement

/** A feed row holding an ad; it uses the feed's advertisement view type (26). */
class BannerContent(val advertisement: Advertisement) : CardContent {

    override fun getLabel(): String? = null

    /** One id per slot, for example 2602 for the INLINE slot of the home screen. */
    override fun getItemId(): Long =
        TYPE * 100L + advertisement.screen.ordinal * 10 + advertisement.position.ordinal

    override fun getType(): Int = TYPE

    companion object {
        const val TYPE: Int = 26
    }
}
