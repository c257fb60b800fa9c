package app.pager

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** The hub's search field (when the toolbar has no search icon): a tap opens the search screen. */
class ArticleAdapterCallback(private val fragment: PublicationsHubFragment) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            fragment.pageController.openSearch(fragment.dialogRouter, null)
        }
        return true
    }
}
