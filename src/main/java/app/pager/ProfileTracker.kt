package app.pager

import com.google.android.material.appbar.AppBarLayout

/** Fades the details' masthead out as the app bar collapses. */
class ProfileTracker(private val fragment: PublicationDetailsFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        fragment.mastheadView?.alpha = if (range == 0) 1f else 1f + verticalOffset.toFloat() / range
    }
}
