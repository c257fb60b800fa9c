package analytics

import android.app.Activity

/**
 * Taps on the PDFs a hotspot sponsor offers: in the publications carousel and in the welcome
 * message. [itemPosition] is the tapped item's place in its list.
 */
interface PublicationTracking {
    fun trackSponsorPdfCarouselTap(activity: Activity, itemPosition: Int, title: String)
    fun trackSponsorPdfWelcomeTap(itemPosition: Int, title: String)
}
