package listeners

import android.view.View

/** A list screen that opens the rest of a list from its title row's action. */
interface ArticleActionListener {
    fun onTitleClick(type: Int, view: View, sectionId: String?, pageId: String?)
}
