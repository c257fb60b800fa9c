package lists

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/** Set-up shared by the app's lists. */
object ListUtils {

    /**
     * Turns off the change animation, so a row updated in place (such as the section menu row)
     * is redrawn without a cross-fade.
     */
    @JvmStatic
    fun configure(recyclerView: RecyclerView) {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }
}
