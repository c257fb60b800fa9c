/*
 * Routes a view click to one of four targets chosen by kind. It can step an ImageGalleryFragment
 * by -1, post a Bookmarks toolbar action, ask an OemOrderFragment's router to go back, or forward
 * the click to a TextView. Each branch casts target, so target and kind must be paired.
 */
package app.listeners2

import android.view.View
import android.widget.TextView
import app.fragment.order.OemOrderFragment
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.ImageGalleryFragment
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import toolbar.ToolbarEvent

class MultiClickListener(val target:Any, val kind:Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val newspaper = target as ImageGalleryFragment
                newspaper.navigate(-1)
            }
            1 -> {
                val newspaper = target as PageViewToolbar
                newspaper.postActionWithView(
                    ToolbarEvent.ToolbarButton.Bookmarks,
                    newspaper.findViewById<View>(R.id.tools_bookmark)
                )
            }
            2 -> {
                val newspaper = target as OemOrderFragment
                val router = newspaper.routerFragment
                // When there is no router, the click does nothing.
                if (router != null) {
                    router.handleBack()
                }
            }
            else -> {
                val newspaper = target as TextView
                // callOnClick runs the TextView's own click listener directly, so a click on
                // another view is forwarded to it.
                newspaper.callOnClick()
            }
        }
    }
}
