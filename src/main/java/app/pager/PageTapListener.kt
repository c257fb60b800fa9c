/*
 * Opens the default catalog through the hub fragment's page controller when a touch ends, and
 * consumes every touch event on the view.
 */
package app.pager

import android.view.MotionEvent
import android.view.View
import com.evsanor.pressreader.android.core.catalog.CatalogType
import navigation.NavigationActivity

class PageTapListener(
    val publicationsHub: PublicationsHubFragment
): View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_UP) {
            publicationsHub.getPageController().showCatalog(
                (publicationsHub.activity as NavigationActivity).getPages(),
                false,
                CatalogType.default(),
                false,
            )
        }
        return true
    }
}
