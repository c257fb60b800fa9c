/*
 * Routes a click by kind. Kind 0 sends the open-subscriptions action to a ProfileFragment. Any
 * other kind passes the clicked view's tag, as an ArticleDetailsItem, to the ArticleImages
 * listener, if one is set.
 */
package app.profile

import android.view.View
import com.evsanor.pressreader.android.reading.simple.ArticleImages
import article.media.ArticleDetailsItem

class ClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ProfileFragment).onAction(ProfileAction.OpenSubscriptions)
            else -> (target as ArticleImages).imageClickListener?.onImageClick(view.tag as ArticleDetailsItem?)
        }
    }
}
